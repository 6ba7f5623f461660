package pba;

import javax.microedition.midlet.MIDlet;

import unnamed.Logger;
import unnamed.MainScreen;
import unnamed.Message;
import unnamed.CommandListener;
import unnamed.Preferences;
import unnamed.Settings;
import unnamed.Sampler;
import unnamed.DataStore;
import unnamed.SyncWorker;
import unnamed.AppContext;

/**
 * Clase principal de la aplicación.
 * <p>Es la clase de inicialización de la aplicación.</p>
 */
public class baliza extends MIDlet implements CommandListener {

  /* Singletons */
  /** Configuración compartida de la aplicación */
  private static Settings settings = Settings.getInstance();
  private static Logger logger = Logger.getInstance();

  /* Controles de estado */
  /** Indica que la aplicación ha sido puesta en pausa */
  private boolean paused = false;

  /** Puntero al manejador de Preferences */
  private Preferences preferences = null;

  /** Objeto que recoge las muestras */
  private Sampler sampler = null;

  /** Thread que se encarga de recoger las muestras */
  private Thread samplerThread = null;

  /** Pantalla principal de la aplicación */
  private MainScreen screenManager = null;

  /** Almacén de datos */
  private DataStore dataStore = null;

  /** Sincronizador de datos */
  private SyncWorker syncWorker = null;

  /** Thread que ejecuta el sincronizador */
  private Thread syncThread = null;

  /**
   * Llamado al comienzo de la ejecución de la aplicación. Lee la configuración
   * del descriptor, inicia la toma de muestras y el sincronizador y crea la
   * pantalla principal.
   * */
  public void startApp() {
    // Only a fresh start runs this setup; after pauseApp the flag is true, so resuming skips it
    // and keeps the threads and screen already made.
    if (!paused) {
      try {
        /* Establece versión en Settings */
        String versRead = getAppProperty("MIDlet-Version");
        // A missing descriptor attribute leaves the default version in Settings untouched.
        if (null != versRead) {
          settings.version = versRead;
        }

        /* Establece server en Settings */
        String server = getAppProperty("server");
        if (null != server) {
          Settings.setServer(server);
        }

        /* Establece el puerto */
        String port = getAppProperty("port");
        // The "port" attribute is passed to setPort; a non-numeric value throws
        // NumberFormatException, which the catch below takes, so every later step of startApp is
        // skipped.
        if (null != port) {
          Settings.setPort(Integer.parseInt(port));
        }

        String siteKey = getAppProperty("site_key");
        if (null != siteKey) {
          Settings.setSiteKey(siteKey);
        }

        /* Establece si estará activo el registro */
        String logger = getAppProperty("logger");
        // Any value beginning with "true" turns logging on, so "trueish" counts too; a missing
        // attribute turns it off.
        if (null != logger && logger.startsWith("true")) {
          Logger.setEnabled(true);
        } else {
          Logger.setEnabled(false);
        }

        /* Establece el valor de samples_min */
        String sampleRateMin = getAppProperty("samples_min");
        if (null != sampleRateMin) {
          Settings.setSampleRate(Integer.parseInt(sampleRateMin));
        }

        /* Establece el intervalo de envío */
        String sendInterval = getAppProperty("send_interval");
        if (null != sendInterval) {
          settings.setSendInterval(Integer.parseInt(sendInterval), false);
        }

        /* Activa el modo desarrollo */
        if (null != getAppProperty("development")) {
          Settings.setDevelopment(true);
        }

        /* Extrae el idioma activo en el dispositivo */
        Settings.setLanguage(System.getProperty("microedition.locale"));

        /* Preferencias */
        preferences = Preferences.getInstance();
        // Preferences are loaded before the sampler and the sync worker start, so both threads see
        // them from their first run.
        preferences.load();

        /* Almacén de datos */
        dataStore = DataStore.getInstance();

        /* Toma de muestras */
        sampler = new Sampler();
        // Sending starts stopped until Connect.
        Settings.setSendingStopped(true);
        samplerThread = new Thread(sampler);
        samplerThread.start();

        /* Sincronizador de datos */
        syncWorker = new SyncWorker();
        syncThread = new Thread(syncWorker);
        syncThread.start();
        Runtime.getRuntime().gc();

        /* Gestor de pantallas */
        AppContext.setMidlet(this);
        screenManager = new MainScreen(this);

        // The screen is attached after syncThread has started, so the worker can run for a while
        // with no screen set.
        syncWorker.setScreen(screenManager);
      } catch (Exception any) {
        logger.log("Excepcion en startApp()");
        any.printStackTrace();   	
      }
    }
    // Cleared on every call, so the next pause and resume cycle starts from a known state.
    paused = false;
  }

  /**
   * La aplicación ha sido puesta en segundo plano. Establece a true
   * el flag paused.
   */
  public void pauseApp() {
    this.paused = true;
  }
  
  /** 
   * Libera recursos, para la toma de muestras y la sincronización.
   * @param unconditional si la salida de la aplicación es incondicional o no
   * 
   */
  public void destroyApp(boolean unconditional) {
    // Each resource is checked for null because startApp may have failed part-way and left later
    // fields unset.
    if (null != preferences) {
      preferences.close();
    }

    if (null != dataStore) {
      dataStore.release();
    }

    // The sampler and sync worker are only flagged to stop; this method does not wait for their
    // threads to end.
    if (null != sampler)
      sampler.setStopped(true);

    if (null != syncWorker)
      syncWorker.setStopped(true);
    
    // notifyDestroyed is called whatever the value of unconditional, so the MIDlet always ends.
    notifyDestroyed();
  }

  /**
   * Finaliza la aplicación
   *
   */
  public void exitMIDlet() {
    destroyApp(true);
  }
  
  /**
   * UI messages sent to the MIDlet are deliberately ignored.
   */
  public void actionPerformed(Message message) {

  }
}
