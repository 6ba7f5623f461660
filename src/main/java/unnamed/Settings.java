package unnamed;

/**
 * Información general sobre la aplicación.
 * <p>Contiene información sobre cómo contactar con el servidor central y
 * de la propia identidad del dispositivo</p>
 *
 * @see Logger
 */
public final class Settings {
	/* Instancia única de la clase */
	private static Settings instance = null;
	
	/**
	 * Instance field, so it is read through getInstance; a missing MIDlet-Version leaves "not
	 * set".
	 */
	public String version = "not set";

	/* Objetos Singleton */
	/** Perfil del que se lee el intervalo guardado */
	private static Profile profile = Profile.getInstance();
	/** Almacén del usuario y la clave guardados */
	private static SettingsStore storage = SettingsStore.getInstance();
	/** Proveedor UID que despacha el UID del dispositivo*/
	private static UidProvider uidProvider = UidProvider.getInstance();

	/* Estado de la aplicación */
	private static AppStatus status = null;
	private static long lastUpdate = 0L;
	private static BoundedQueue buffer = null;

	/* Información sobre el modo de acceso al servidor */
	/** Servidor de destino */
	private static String server = null;
	private static String siteKey = null;

	/** Flag que indica si la sesión está iniciada */
	private static boolean loggedIn = false;

	/** Token almacenado */
	private static String token = null;

	/** UID del dispositivo. Solo es generado si $deviceId está a null */
	private static String deviceId = null;

	/** Intervalo de envío; si vale 0 se lee del perfil */
	private static int sendInterval = 0;

	/**
	 * Frecuencia de recepción de muestras
	 */
	private static int sampleRate = 1;

	private static int sendCount = 0;
	private static long lastSendTime = 0L;
  private static String user = null;
  private static String password = null;
  private static String language = "es";
	private static int port = 80;
	private static boolean sendingStopped = false;
	private static boolean development = false;
  private static String locale = null;
	
	/**
	 * Método estático que retorna la instancia de la clase.
	 * @return instancia de Settings
	 */
	public static Settings getInstance() {
		if (instance == null) {
			instance = new Settings();
		}
		return instance;
	}
	
	/**
	 * Devuelve la clave del sitio leída del descriptor.
	 * @return siteKey
	 */
	public static String getSiteKey() {
		return siteKey;
	}

	public static void setSiteKey(String _siteKey) {
		siteKey = _siteKey;
	}
	
	/**
	 * Devuelve el servidor de destino.
	 * @return servidor de destino
	 */
	public static String getServer() {
		return server;
	}
	
	/**
	 * Establece el servidor de destino.
	 *
	 */
	public static void setServer(String value) {
		server = value;
	}
	
	/* Estado de la aplicación */

	/**
	 * Devuelve el estado actual de la aplicación.
	 */
	public synchronized AppStatus getStatus() {
		return status;
	}
	
	public synchronized void setStatus(AppStatus status) {
		// Writes a static field through an instance method, so every caller shares one status.
		this.status = status;
    lastUpdate = System.currentTimeMillis();
	}
	
	public static long getLastUpdate() {
		return lastUpdate;
	}
	
	/**
	 * Indica si la sesión está iniciada.
     *
	 * @return si la sesión está iniciada
	 */
	public synchronized boolean isLoggedIn() {
		return loggedIn;
	}
	
	/**
	 * Anota si la sesión está iniciada.
     *
	 * @param loggedIn
	 */
	public synchronized void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}
	
	/**
	 * Devuelve el UID del dispositivo.
     *
	 * @return the Device ID.
	 */
	public static String getDeviceId() {
		if (null == deviceId)
			deviceId = uidProvider.getUid();
		
		return deviceId;
	}

  /**
   * Devuelve el intervalo de envío; si no está establecido lo lee del perfil.
   */
  public synchronized int getSendInterval() {
    // Zero means unset, so the value is read from the profile on the first call and then cached; a
    // profile value of 0 is read again each time.
    if (0 == sendInterval)
      sendInterval = profile.getInterval();

    return sendInterval;
  }

  /**
   * Establece el intervalo de envío; con store lo guarda en el perfil.
   */
  public synchronized void setSendInterval(int sendInterval, boolean store) {
    this.sendInterval = sendInterval;
    if (store)
      profile.setInterval(sendInterval);
  }

	public synchronized int getSendCount() {
		return sendCount;
	}
	
	public synchronized void resetSendCount(int count) {
		sendCount = count;
	}
	
	public synchronized void recordSend() {
		sendCount++;
		lastSendTime = System.currentTimeMillis();
	}
	
	public static long getLastSendTime() {
		return lastSendTime;
	}

  /**
   * Devuelve el usuario guardado; si no está cargado lo lee del almacén.
   *
   * @return user
   */
  public static String getUser() {
    if (null == user)
      user = storage.loadUser();

    return user;
  }

  public static void setUser(String user, boolean store) {
    Settings.user = user;
    // With store false the whole store is cleared, not just the user, so a saved password is lost
    // too.
    if (store)
      storage.saveUser(user);
    else
      storage.clear();
  }

  public static String getPassword() {
    if (null == password)
      password = storage.loadPassword();
    
    return password;
  }

  public static void setPassword(String password, boolean store) {
    Settings.password = password;
    if (store)
      storage.savePassword(password);
    else
      storage.clear();
  }

  public static String getLanguage() {
    return language;
  }

  public static void setLanguage(String lang) {
    // A null or one-character locale falls back to English.
    if (null == lang || lang.length() < 2) {
      language = "en";
    } else {
      String isoCode = lang.substring(0, 2);

      // Catalan, Basque and Galician devices get Spanish; every other language gets English.
      if ("es".equals(isoCode)) {
        language = isoCode;
      } else if ("ca".equals(isoCode) ||
                 "eu".equals(isoCode) ||
                 "gl".equals(isoCode)) {
        language = "es";
      } else {
        language = "en";
      }
    }
  }

	public static int getPort() {
		return port;
	}

	public static void setPort(int port) {
		Settings.port = port;
	}

  public synchronized String getToken() {
    return token;
  }

  public synchronized void setToken(String token) {
    this.token = token;
  }

  public static BoundedQueue getBuffer() {
    if (null == buffer) {
      // Integer division: sendInterval below 60 gives 0 and the default queue. With rate 1 and
      // sendInterval 3600 this gives 60, times 3 is 180, above 100, so a queue of 180 is made.
      int buf = sampleRate * (sendInterval / 60);
      if ((buf = buf  * 3) > 100) {
        // Built once, so later changes to the rate or interval do not resize it.
        buffer = new BoundedQueue(buf);
      } else {
        buffer = new BoundedQueue();
      }
    }
    
    return buffer;
  }

	public static boolean isSendingStopped() {
		return sendingStopped;
	}

	public static void setSendingStopped(boolean stopped) {
		sendingStopped = stopped;
	}
  public static String getLocale() {
    return locale;
  }

  public static void setLocale(String locale) {
    Settings.locale = locale;
  }

  public static int getSampleRate() {
    return sampleRate;
  }

	public static void setSampleRate(int toSet) {
		sampleRate = toSet;
	}

  public static boolean isDevelopment() {
    return development;
  }

  public static void setDevelopment(boolean development) {
    Settings.development = development;
  }
}
