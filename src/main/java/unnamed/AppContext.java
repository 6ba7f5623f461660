package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;

/**
 * The toolkit's hold on the MIDlet's display: a MIDP canvas that paints the
 * current Form, passes it keys and pointer, and shows its Commands on the
 * soft keys. Input and commands are handled on the toolkit's own event
 * thread; a timer steps the animations.
 */
public final class AppContext extends javax.microedition.lcdui.Canvas implements
		javax.microedition.lcdui.CommandListener, Runnable {

	private static final long TICK = 50;

	private static AppContext instance;

	private Display display;
	private volatile Form current;
	final Vector events = new Vector();
	Hashtable softKeys = new Hashtable();

	/** The phone's text entry while a TextField is edited */
	TextBox textBox;
	javax.microedition.lcdui.Command textOk;
	private TextField editing;

	private AppContext() {
		setCommandListener(this);
	}

	public static synchronized AppContext getInstance() {
		if (instance == null) {
			instance = new AppContext();
		}
		return instance;
	}

	/**
	 * Binds the toolkit to the MIDlet's display and starts its event thread
	 * and animation timer.
	 */
	public static void setMidlet(MIDlet midlet) {
		AppContext context = getInstance();
		// The threads start only on the first call; later calls only rebind the display.
		if (context.display == null) {
			Thread events = new Thread(context);
			events.setDaemon(true);
			events.start();
			Thread timer = new Thread() {
				public void run() {
					while (true) {
						// Current is read once, so the null check and the step use the same form.
						Form form = instance.current;
						if (form != null && form.step()) {
							instance.repaint();
						}
						try {
							Thread.sleep(TICK);
						} catch (InterruptedException e) {
							return;
						}
					}
				}
			};
			timer.setDaemon(true);
			timer.start();
		}
		context.display = Display.getDisplay(midlet);
	}

	/**
	 * @return the MIDP game action of a key code, or 0
	 */
	public int getKeyAction(int code) {
		try {
			return getGameAction(code);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	Form getCurrent() {
		return current;
	}

	void setCurrent(Form form) {
		Form old = current;
		if (old != null) {
			old.detach();
		}
		// The previous form's soft keys are removed before the new form's are added.
		for (java.util.Enumeration e = softKeys.keys(); e.hasMoreElements();) {
			removeCommand((javax.microedition.lcdui.Command) e.nextElement());
		}
		softKeys = new Hashtable();
		Vector commands = form.getCommands();
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			// Priority i keeps the soft keys in the order the commands were added.
			javax.microedition.lcdui.Command key = new javax.microedition.lcdui.Command(c.getLabel(),
					javax.microedition.lcdui.Command.SCREEN, i);
			softKeys.put(key, c);
			addCommand(key);
		}
		form.setX(0);
		form.setY(0);
		form.setWidth(getWidth());
		form.setHeight(getHeight());
		form.invalidateLayout();
		current = form;
		form.attach();
		if (form.getFocused() == null) {
			form.moveFocus(1);
		}
		// While the text entry is shown, the display stays with it; commandAction brings the
		// canvas back.
		if (display != null && textBox == null) {
			display.setCurrent(this);
		}
		repaint();
	}

	protected void paint(Graphics g) {
		Form form = current;
		if (form != null) {
			// A new toolkit Canvas is made on each paint, so its font starts at the default every
			// time.
			form.paint(new Canvas(g));
		}
	}

	/**
	 * Opens the phone's text entry on the field's text; its command, named
	 * label, puts the typed text in the field.
	 */
	void editText(TextField field, String label) {
		editing = field;
		// The entry takes at most 64 characters; bit 0x10000 in the field's flags makes it a
		// password box.
		textBox = new TextBox("", field.getText(), 64, (field.getFlags() & 0x10000) != 0
				? javax.microedition.lcdui.TextField.PASSWORD : javax.microedition.lcdui.TextField.ANY);
		textOk = new javax.microedition.lcdui.Command(label, javax.microedition.lcdui.Command.OK, 0);
		textBox.addCommand(textOk);
		textBox.setCommandListener(this);
		display.setCurrent(textBox);
	}

	public void commandAction(javax.microedition.lcdui.Command c, Displayable d) {
		if (d == textBox) {
			// This runs on the platform's callback thread, not on the event thread.
			editing.setText(textBox.getString());
			textBox = null;
			display.setCurrent(this);
			return;
		}
		final Command command = (Command) softKeys.get(c);
		if (command != null) {
			// Soft-key commands are posted, so their listeners run on the event thread.
			post(new Runnable() {
				public void run() {
					command.actionPerformed(new Message(command));
				}
			});
		}
	}

	protected void keyPressed(final int code) {
		post(new Runnable() {
			public void run() {
				// Current is read when the event is handled, so input goes to the form on screen
				// at that time.
				current.keyPressed(code);
			}
		});
	}

	protected void keyReleased(final int code) {
		post(new Runnable() {
			public void run() {
				current.keyReleased(code);
			}
		});
	}

	protected void pointerPressed(final int x, final int y) {
		post(new Runnable() {
			public void run() {
				current.pointerPressed(x, y);
			}
		});
	}

	protected void pointerDragged(final int x, final int y) {
		post(new Runnable() {
			public void run() {
				current.pointerDragged(x, y);
			}
		});
	}

	protected void pointerReleased(final int x, final int y) {
		post(new Runnable() {
			public void run() {
				current.pointerReleased(x, y);
			}
		});
	}

	private void post(Runnable event) {
		synchronized (events) {
			events.addElement(event);
			events.notifyAll();
		}
	}

	/**
	 * Waits a little for the next event and handles it.
	 */
	void dispatchNext() {
		Runnable event = null;
		synchronized (events) {
			if (events.isEmpty()) {
				try {
					// Waiting at most one tick lets a caller such as Dialog.show check its own
					// state again.
					events.wait(TICK);
				} catch (InterruptedException e) {
					return;
				}
			}
			if (!events.isEmpty()) {
				event = (Runnable) events.elementAt(0);
				events.removeElementAt(0);
			}
		}
		if (event != null) {
			try {
				event.run();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			// Every handled event is followed by a repaint.
			repaint();
		}
	}

	public void run() {
		while (true) {
			dispatchNext();
		}
	}
}
