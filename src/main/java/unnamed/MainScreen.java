package unnamed;

import java.io.IOException;
import java.util.Hashtable;

import pba.baliza;

public final class MainScreen implements CommandListener
{
	// -------------------------------------------------------------------------
	// Constants.

	private static Settings settings = Settings.getInstance();
	private static Logger logger = Logger.getInstance();

	// -------------------------------------------------------------------------
	// Member data.
	private baliza midlet = null;
	private boolean gpsFresh = false;

	private Session session = null;

	private ProgressForm loginProgressForm = null;

	private Form splashForm = null;

	private Form mainForm = null;

	private Form loginForm = null;

	private Form gpsForm = null;

	private Form serverInfoForm = null;

	private Command exitCommand = null;

	private Command aboutCommand = null;

	private Command backCommand = null;


	// Botones principales
	private Button gpsButton = null;

	private Label gpsIcon = null;

	private Button serverButton = null;

	private Label serverIcon = null;

	private Button connectButton = null;

	private Label connectIcon = null;

	private Button loginButton = null;

	private Image greenImage = null;

	private Image redImage = null;

	private Image orangeImage = null;


	// Informaci&oacute;n GPS.
	private Label latLabel = null;

	private Label lonLabel = null;

	private Label altLabel = null;

	private Label speedLabel = null;

	private Label dirLabel = null;

	private Label timeLabel = null;

	private TextField latValue = null;

	private TextField lonValue = null;

	private TextField altValue = null;

	private TextField speedValue = null;

	private TextField dirValue = null;

	private TextField timeValue = null;


	// Informaci&oacute;n sobre el servidor.

	private Label userLabel = null;

	private Label intervalLabel = null;

	private Label messagesLabel = null;

	private Label userValue = null;

	private Label intervalValue = null;

	private Label messagesValue = null;


	// LOGIN
	private Label loginUserLabel = null;

	private Label passwordLabel = null;

	private Label saveLabel = null;

	private TextField userField = null;

	private TextField passwordField = null;

	private CheckBox saveCheckBox = null;


	private TextField messagesField = null;

	// Contenedor para los textos.
	private Hashtable texts = null;

	/**
	 * Main constructor
	 * @param m
	 */
	public MainScreen (baliza m)
	{
		this.midlet = m;

		// Carga el tema de datos de la aplicacion.
		try
		{
			// Carga un recurso con el tema.
			Theme theme = Theme.load ("/businessTheme.res");

			// Lo aplica.
			Toolkit.getInstance ().setStyle (theme.getStyle ("businessTheme"));

			// Carga los textos.
			texts = theme.getTexts ("textos", Settings.getLanguage ());
		}
		catch (IOException ioe)
		{
			logger.error ("No puedo cargar el Tema de UI");
			ioe.printStackTrace ();
		}

		// TODO: Alinear iconos y botones en iconos y botones.

		// Crea los comandos (soft-keys) de la aplicacion.
		exitCommand = new Command ((String) texts.get ("exit"));
		// Every text lookup here casts to String and uses the result at once, so this runs only if
		// the theme loaded; after an IOException, texts stays null and the first texts.get throws.
		backCommand = new Command ((String) texts.get ("back"));
		loginButton = new Button ((String) texts.get ("login"));

		aboutCommand = new Command ((String) texts.get ("about_button"));
		// Order matters: the splash blocks for 5 seconds before the main form is built, and
		// initServerForm calls refreshServerInfo, so messagesField and the value labels must be
		// created first.
		initSplashScreen ();
		initMainScreen ();
		initGPSForm ();
		initServerForm ();
		initLoginForm ();

		// llamado al GC para limpieza
		Runtime.getRuntime ().gc ();
	} // MainScreen


	/**
	 * Inicializa la splash-screen de la aplicacion.
	 * 
	 */
	private void initSplashScreen ()
	{
		Image logo = null;
		splashForm = new Form (buildTitle ());
		try
		{
			logo = Image.load ("/image/logo.png");
		}
		catch (Exception e)
		{
			logger.error ("**** Error en la initScreen()");
			e.printStackTrace ();
		}
		splashForm.setLayout (new SplashLayout ());

		Label logoLabel = new Label (logo);
		Label top = new Label ((String) texts.get ("splash_top"));
		Label bottom = new Label ((String) texts.get ("splash_bottom"));

		// Alineamos los textos.
		logoLabel.setSpacing (4);
		top.setSpacing (4);
		bottom.setSpacing (4);

		splashForm.add ("North", top);
		splashForm.add ("Center", logoLabel);
		splashForm.add ("South", bottom);

		splashForm.show ();

		// Espera de 5 segundos
		Runtime.getRuntime ().gc ();
		try
		{
			// The splash stays up for a fixed 5000 ms on the calling thread; an interrupt only
			// ends the wait early.
			Thread.sleep (5000);
		}
		catch (Exception e)
		{}

	} // initSplashScreen


	/**
	 * Inicializa el formulario principal de la aplicacion.
	 * 
	 */
	private void initMainScreen ()
	{

		// iconos del interfaz

		try
		{
			greenImage = Image.load ("/image/verde.png");
			redImage = Image.load ("/image/rojo.png");
			orangeImage = Image.load ("/image/naranja.png");
		}
		catch (Exception e)
		{
			logger.error ("No puedo cargar la imagenes de señalización");
		}

		// Formulario de estado

		mainForm = new Form (buildTitle ());
		// Botonoes de acceso a las opciones.

		// Boton a traves del cual se accede al GPS.
		gpsButton = new Button ((String) texts.get ("button_gps"));
		// If an icon image failed to load, its field is still null and the label is built with no
		// image.
		gpsIcon = new Label (orangeImage);
		gpsButton.setListener (this);
		mainForm.append (gpsIcon);
		mainForm.append (gpsButton);

		// Boton a traves del cual se accede al servidor.
		serverButton = new Button ((String) texts.get ("button_server"));
		serverIcon = new Label (redImage);
		serverButton.setListener (this);
		mainForm.append (serverIcon);
		mainForm.append (serverButton);
		// Boton y senal de conexion con el servidor.
		connectButton = new Button ((String) texts.get ("button_connect"));
		connectIcon = new Label (redImage);
		mainForm.append (connectIcon);
		mainForm.append (connectButton);
		connectButton.setListener (this);

		// TODO: Alinear iconos y botones en iconos y botones.
		GroupLayout mainLayout = new GroupLayout (mainForm);
		mainForm.setLayout (mainLayout);
		mainLayout.setFillX (true);
		mainLayout.setFillY (true);

		// Horizontal grouping puts all icons in one column and all buttons in another; the
		// vertical grouping below pairs each icon with its button in a row.
		mainLayout.setHorizontal (mainLayout.newRow ().
			// Los items se disponen en dos columnas de la sigueinte forma:
			// dos en primera columna / uno en segunda.
				add (mainLayout.span (1, true).add (connectIcon).add (gpsIcon).add (serverIcon)).add
				(mainLayout.span (1, true).add (connectButton).add (gpsButton).add (serverButton)));

		mainLayout.setVertical (mainLayout.newRow ().
				add (mainLayout.span (4, true).add (gpsIcon).add (gpsButton)).add
				(mainLayout.span (4, true).add (serverIcon).add (serverButton)).add
				(mainLayout.span (4, true).add (connectIcon).add (connectButton)));

		// Comandos.
		mainForm.addCommand (exitCommand);
		mainForm.addCommand (aboutCommand);

		// procesa los comandos
		mainForm.setCommandListener (this);

		// Coloca el formulario como principal.
		mainForm.show ();
	} // initMainScreen


	/**
	 * Initializes the form for screen GPS
	 * 
	 */
	private void initGPSForm ()
	{
		// Formulario con el estado del sistemas.
		gpsForm = new Form ((String) texts.get ("gps_title"));

		latLabel = new Label ((String) texts.get ("lb_lat"));
		lonLabel = new Label ((String) texts.get ("lb_lon"));
		altLabel = new Label ((String) texts.get ("lb_alt"));
		speedLabel = new Label ((String) texts.get ("lb_speed"));
		dirLabel = new Label ((String) texts.get ("lb_dir"));
		timeLabel = new Label ((String) texts.get ("lb_time"));

		gpsForm.append (latLabel);
		gpsForm.append (lonLabel);
		gpsForm.append (altLabel);
		gpsForm.append (speedLabel);
		gpsForm.append (dirLabel);
		gpsForm.append (timeLabel);

		latValue = new TextField ();
		lonValue = new TextField ();
		altValue = new TextField ();
		speedValue = new TextField ();
		dirValue = new TextField ();
		timeValue = new TextField ();

		// Configura las propiedades de la etiqueta
		makeReadOnly (latValue);
		latValue.setSpacing (10);
		makeReadOnly (lonValue);
		latValue.setSpacing (10);
		makeReadOnly (altValue);
		latValue.setSpacing (6);
		makeReadOnly (speedValue);
		latValue.setSpacing (6);
		makeReadOnly (dirValue);
		latValue.setSpacing (6);
		makeReadOnly (timeValue);
		latValue.setSpacing (10);

		gpsForm.append (latValue);
		gpsForm.append (lonValue);
		gpsForm.append (altValue);
		gpsForm.append (speedValue);
		gpsForm.append (dirValue);
		gpsForm.append (timeValue);

		GroupLayout gpsLayout = new GroupLayout (gpsForm);
		gpsForm.setLayout (gpsLayout);
		gpsLayout.setFillX (true);
		gpsLayout.setFillY (true);

		gpsLayout.setHorizontal (gpsLayout.newRow ().
			// Los items se disponen en dos columnas de la sigueinte forma:
			// dos en primera columna / uno en segunda.
				add (gpsLayout.span (2, true).add (latLabel).add (lonLabel).add (altLabel).add
				(speedLabel).add (dirLabel).add (timeLabel)).add (gpsLayout.span (1, true).add
				(latValue).add (lonValue).add (altValue).add (speedValue).add (dirValue).add
				(timeValue)));

		gpsLayout.setVertical (gpsLayout.newRow ().add (gpsLayout.span (4, true).add (latLabel).add
			(latValue)).add (gpsLayout.span (4, true).add (lonLabel).add (lonValue)).add (gpsLayout
				.span (4, true).add (altLabel).add (altValue)).add (gpsLayout.span (4, true).add
					(speedLabel).add (speedValue)).add (gpsLayout.span (4, true).add (dirLabel).add
						(dirValue)).add (gpsLayout.span (4, true).add (timeLabel).add (timeValue)));

		// Comandos.
		gpsForm.addCommand (backCommand);
		gpsForm.addCommand (aboutCommand);

		// Procesa los comandos.
		gpsForm.setCommandListener (this);
	}


	private void initServerForm ()
	{

		serverInfoForm = new Form ((String) texts.get ("s_title"));

		userLabel = new Label ((String) texts.get ("s_user"));
		intervalLabel = new Label ((String) texts.get ("s_interval"));
		messagesLabel = new Label ((String) texts.get ("s_messages"));
		serverInfoForm.append (userLabel);
		serverInfoForm.append (intervalLabel);
		serverInfoForm.append (messagesLabel);

		userValue = new Label (".");
		intervalValue = new Label (".");
		messagesValue = new Label (".");

		serverInfoForm.append (userValue);
		serverInfoForm.append (intervalValue);
		serverInfoForm.append (messagesValue);

		// TODO: cambiar por el valor del campo de mensajes de error.
		messagesField = new TextField ();
		messagesField.setSpacing (4);
		makeReadOnly (messagesField);
		serverInfoForm.append (messagesField);

		// TODO: Convertir los layout a uno nuevo.
		GroupLayout serverLayout = new GroupLayout (serverInfoForm);
		serverInfoForm.setLayout (serverLayout);
		serverLayout.setFillX (true);
		serverLayout.setFillY (true);

		serverLayout.setHorizontal (serverLayout.newRow ().add
			(serverLayout.span (2, true).add (userLabel).add (intervalLabel).add (messagesLabel))
				.add (serverLayout.span (1, true).add (userValue).add (intervalValue).add
					(messagesField)));

		serverLayout.setVertical (serverLayout.newRow ().add
			(serverLayout.span (4, true).add (userLabel).add (userValue)).add (serverLayout.span (4,
				true).add (intervalLabel).add (intervalValue)).add (serverLayout.span (4, true)
					.add (messagesLabel).add (messagesField)));

		// Comandos.
		serverInfoForm.addCommand (backCommand);
		serverInfoForm.addCommand (aboutCommand);

		// Procesa los comandos.
		serverInfoForm.setCommandListener (this);

		// Actualia la informacion.
		refreshServerInfo ();
	}


	/**
	 * Inicializa el formulario de login.
	 * 
	 */
	private void initLoginForm ()
	{
		loginForm = new Form ((String) texts.get ("l_title"));

		loginUserLabel = new Label ((String) texts.get ("l_user"));
		passwordLabel = new Label ((String) texts.get ("l_password"));
		saveLabel = new Label ((String) texts.get ("l_save"));
		loginForm.append (loginUserLabel);
		loginForm.append (passwordLabel);
		loginForm.append (saveLabel);

		userField = new TextField (10);
		// The user field starts with the stored user and the password field with the stored
		// password, each only when the stored value is not null.
		if (null != Settings.getUser ())
		{
			userField.setText (Settings.getUser ());
		}
		passwordField = new TextField (10);
		if (null != Settings.getPassword ())
		{
			passwordField.setText (Settings.getPassword ());
		}
		saveCheckBox = new CheckBox (" ");
		// The save box starts checked, so credentials are kept unless the user unchecks it.
		saveCheckBox.setSelected (true);

		loginForm.append (userField);
		loginForm.append (passwordField);
		loginForm.append (saveCheckBox);
		loginForm.append (loginButton);
		loginButton.setListener (this);

		GroupLayout loginLayout = new GroupLayout (loginForm);
		loginForm.setLayout (loginLayout);
		loginLayout.setFillX (true);
		loginLayout.setFillY (true);

		loginLayout.setHorizontal (loginLayout.newRow ().add
			(loginLayout.span (2, true).add (loginUserLabel).add (passwordLabel).add (saveLabel))
				.add
				(loginLayout.span (1, true).add (userField).add (passwordField).add (saveCheckBox)
					.add (loginButton)));

		loginLayout.setVertical (loginLayout.newRow ().add
			(loginLayout.span (4, true).add (loginUserLabel).add (userField)).add
			(loginLayout.span (4, true).add (passwordLabel).add (passwordField)).add
			(loginLayout.span (4, true).add (saveLabel).add (saveCheckBox)).add (loginLayout.span
				(4, true).add (loginButton)));

		// adds commands for this form
		loginForm.addCommand (backCommand);
		loginForm.addCommand (aboutCommand);
		// event driver for form is this Class
		loginForm.setCommandListener (this);
	}


	/**
	 * Refresca los datos leidos del GPS.
	 * 
	 * <b>Postcondici&oacute;n:</b> se establecen las variables en refresco a verdadero o falso.
	 * 
	 */
	public final void refreshGps ()
	{
		// Integer division: 60 / sampleRate gives whole seconds between samples, e.g. a rate of 4
		// gives 15 s and a rate above 60 gives 0. A rate of 0 throws ArithmeticException.
		long interval = 60 / Settings.getSampleRate ();

		// Comprueba la configuracion para determinar en cuanto tiempo es
		// probable que haya una nueva muestra.
		long waitTime = interval * 1000;

		// Determina el tiempo transcurrido desde la ultima lectura.
		long timeFromLast = System.currentTimeMillis () - Settings.getLastUpdate ();

		// Fresh means the last update is at most two sample periods old, e.g. with a 15 s interval
		// waitTime is 15000 ms and the icon turns orange after 30000 ms.
		if (timeFromLast > 2 * waitTime)
		{
			// Si han pasado dos intervalos sin novedad, cambia la imagén del icono.
			gpsIcon.setImage (orangeImage);
			gpsFresh = false;
		}
		else
		{
			gpsIcon.setImage (greenImage);

			// Establece esta variable de control para decidir si se actualiza el formulario o hay
			// que presentar una alerta.
			gpsFresh = true;
		}

		// The GPS fields always receive text: fix values when a fix exists, otherwise "." in every
		// field, so old values never remain on screen.
		AppStatus fix = settings.getStatus ();
		if (null != fix)
		{
			latValue.setText (fix.getLatitude ());
			lonValue.setText (fix.getLongitude ());
			altValue.setText ("" + fix.getAltitude () + " m.");
			speedValue.setText ("" + fix.getSpeed () + " Km/h");
			dirValue.setText ("" + fix.getDirection () + "º");
			timeValue.setText (fix.getTime ());
		}
		else
		{
			latValue.setText (".");
			lonValue.setText (".");
			altValue.setText (".");
			speedValue.setText (".");
			dirValue.setText (".");
			timeValue.setText (".");
		}
	} // refreshGps


	/**
	 * Actualiza el icono que muestra si hay presencia efectiva en el servicio o no.
	 * 
	 */
	public final void refreshServerStatus ()
	{
		// Si no hay registro solo muestra el icono en rojo.
		if (settings.isLoggedIn ())
		{
			// Si esta logeado modifica el boton de conexion y el
			// estado de icono.
			if (Settings.isSendingStopped ())
			{
				// While sending is stopped, the button offers a restart and the connection icon
				// stays red; otherwise it offers a stop and turns green. The connect branch of
				// actionPerformed uses the same flag.
				connectButton.setText ((String) texts.get ("connection_restart"));
				connectIcon.setImage (redImage);
			}
			else
			{
				connectButton.setText ((String) texts.get ("connection_stop"));
				connectIcon.setImage (greenImage);
			}

			// Determina el color del estado de conexion.
			// 1. Calcula la diferencia en segundos desde que la ultima conexion correcta.
			long delta = System.currentTimeMillis () - Settings.getLastSendTime ();
			// The threshold is the send interval doubled, in ms, e.g. an interval of 30 s gives
			// 60000 ms since the last send before the server icon turns orange.
			if (delta > 1000 * settings.getSendInterval () * 2)
			{
				serverIcon.setImage (orangeImage);
			}
			else
			{
				serverIcon.setImage (greenImage);
			}

			// Cambia los datos de la pantalla.
			refreshServerInfo ();
		}
		else
		{
			serverIcon.setImage (redImage);
		}
	} // refreshServerStatus


	/**
	 * One handler for every button and soft-key, matched by identity on the payload, so each
	 * source must be the same instance that was registered, not an equal one.
	 */
	public final void actionPerformed (Message m)
	{
		boolean result = false;
		Object source = m.getPayload ();

		// captura el comando pulsado
		if (source == loginButton)
		{
			// LOGIN ------------------------------------------------
			logger.log ("boton de login pulsado .....");
			Form f = new Form ();
			ItemContainer c = new ItemContainer ();
			c.setLayout (new ContainerLayout (2));

			loginProgressForm = new ProgressForm ();
			loginProgressForm.setSize (new Dimension (loginProgressForm.getWidth (),
				loginProgressForm.getHeight ()));
			loginProgressForm.getStyle ().setBorder (null);
			loginProgressForm.getStyle ().setTransparency (0, false);
            // Widths are a fraction of the display, e.g. a 240 px screen gives 24 px for the
            // progress bar and 80 px for the label below.
            loginProgressForm.getStyle().setSize (0,(AppContext.getInstance().getWidth()) / 10);

			Label waitLabel = new Label ((String) texts.get ("l_doing"));
			waitLabel.getStyle ().setSize (0,(AppContext.getInstance().getWidth()) / 3);
			waitLabel.setSpacing (4);

			c.append (waitLabel);
			c.append (loginProgressForm);
			f.append (c);
			f.addUpdatable (loginProgressForm);
			f.show ();

			// toma los valores de inicio de session y los guarda en
			// las configuracion de la mainlet
			String uname = userField.getText ();
			String upass = passwordField.getText ();
			boolean rememberme = saveCheckBox.isChecked ();

			//TODO: no se si ponemos un campo de descripción
			Settings.setUser (uname, rememberme);
			Settings.setPassword (upass, rememberme);

			// inicia el proceso de autenticación en el servicio.

			result = performLogin ();
			if (result)
			{
				serverIcon.setImage (orangeImage);
				mainForm.show ();
			}
			else
			{
				Dialog.show ((String) texts.get ("login_error"),
					(String) texts.get ("login_error_msg") + "\n\n" +
							"\n" + settings.getStatus (),
					4, null, (String) texts.get ("login_error_close"), null);
				// muestra la vista quitando la capa de espera en la realización
				// de la tarea de autenticación
				loginForm.show ();
			}

		}
		else if (source == connectButton)
		{
			// Boton de CONEXION al servidor.
			if (settings.isLoggedIn ())
			{
				// Si ya esta logeado quita el bloqueo para que se realicen
				// los envios
				if (Settings.isSendingStopped ())
				{
					Settings.setSendingStopped (false);
					connectButton.setText ((String) texts.get ("connection_stop"));
				}
				else
				{
					Settings.setSendingStopped (true);
					connectButton.setText ((String) texts.get ("connection_restart"));
					serverIcon.setImage (orangeImage);
				}
			}
			else
			{
				loginForm.show ();
			}
		}

		else if (source == serverButton)
		{
			refreshServerInfo ();
			serverInfoForm.show ();
		}
		else if (source == gpsButton)
		{
			// The GPS form opens only if the last refreshGps found fresh data; otherwise the
			// button does nothing.
			if (gpsFresh)
			{
				gpsForm.show ();
			}
		}
		else if (source == backCommand)
		{
			mainForm.show ();
		}
		else if (source == aboutCommand)
		{
			// Comando mostrar la version actual.
			Dialog.show ((String) texts.get ("about_title"), (String) texts.get ("about_msg"),
				4, null, (String) texts.get ("close"), null);
		}
		else if (source == exitCommand)
		{
			// COMANDO salir de la aplicacion, sale si pulsa AFIRMAR y
			// mantiene la aplicación si pulsa NEGAR
			result = Dialog.show ((String) texts.get ("exit_title"),
				(String) texts.get ("exit_msg"), 2, null,
				(String) texts.get ("yes"), (String) texts.get ("no"));
			if (result)
			{
				// Sending is stopped before the midlet exits.
				Settings.setSendingStopped (true);
				midlet.exitMIDlet ();
			}
		}
	} // actionPerformed


	private void refreshServerInfo ()
	{
		// Actualiza los datos de la vista.
		String user = Settings.getUser ();
		if (null == user)
		{
			user = (String) texts.get ("s_no_user");
		}

		userValue.setText (user);
		intervalValue.setText ("" + settings.getSendInterval () + " " +
			(String) texts.get ("s_seconds"));
		messagesField.setText ("" + settings.getSendCount ());

	}


	/**
	 * Conecta con el servicio y realiza el login.
	 * 
	 * @return <b>true</b> si la autenticacion es correcta. <b>false</b> en caso contrario.
	 */
	private boolean performLogin ()
	{
		logger.logMessage ("login(): secuencia de login iniciada");

		// Inicia un proceso de login con el servidor.
		try
		{
			// Accede al servicion de ejecución de calback lanzandolo en un nuevo hilo.
			BeaconThread login = new BeaconThread (this);
			login.start ();
			// join makes the call synchronous; the calling thread waits until the BeaconThread
			// ends.
			login.join ();
		}
		catch (Exception e)
		{
			// Si se produce un error de login informa al usuario.
			e.printStackTrace ();
			return false;
		}

		// Si el usario esta correctamente registrado tambien deberia
		// estar activo el logging.
		return settings.isLoggedIn ();
	}


	private static String buildTitle ()
	{
		String title = "Baliza Java - " + settings.version;
		if (Settings.isDevelopment ())
		{
			title += " Dev";
		}

		return title;
	}


	/**
	 * Clearing editable, focusable and selectable plus removing the border makes a TextField
	 * display-only, so it cannot get focus or be edited.
	 */
	private static void makeReadOnly (TextField field)
	{
		field.setEditable (false);
		field.setFocusable (false);
		field.setSelectable (false);
		field.getStyle ().setBorder (null);
	}


	/**
	 * @param session the session to set
	 */
	static Session setSession (MainScreen mainScreen, Session session)
	{
		mainScreen.session = session;
		return session;
	}


	/**
	 * @return the settings
	 */
	static Settings getSettings ()
	{
		return settings;
	}


	/**
	 * @return the session
	 */
	static Session getSession (MainScreen mainScreen)
	{
		return mainScreen.session;
	}


}
