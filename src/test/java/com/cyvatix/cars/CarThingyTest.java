/*
 * Tests the car applet by driving its real Swing UI: each test builds the UI the way the program
 * does, stops the display's timer and moves the cars by calling the timer's listener directly.
 * Positions and colours are read back by painting a car into an image and scanning one row through
 * its body. When the applet must reach its clips, a proxy stands in for its stub and context and
 * logs every clip call. Printed output is captured before each test and restored after it, and the
 * visible frames are disposed of.
 */
package com.cyvatix.cars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sound.midi.MidiSystem;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JSlider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * One test a job of ../shared/JOBS.md, then the rules they rest on. The UI is built as the program
 * builds it; the display's timer is stopped so only the test's ticks move the cars, and where clips
 * are needed the test plays the applet's host.
 */
public class CarThingyTest {
	/**
	 * Kept so the after-test step can restore the real console.
	 */
	private final PrintStream console = System.out;
	/**
	 * Collects everything printed; tests split it into lines with \R.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * URLs passed to getAudioClip, in request order.
	 */
	private final List<URL> requested = new ArrayList<URL>();
	/**
	 * One "url method" entry per call on any recorded clip, in call order.
	 */
	private final List<String> clipCalls = new ArrayList<String>();
	/**
	 * Set only by host(), so sound() is usable only after build(true).
	 */
	private URL base;
	private CarThingyApplet applet;
	private SoundControls ui;

	@Before
	public void captureOutput() {
		System.setOut(new PrintStream(out, true));
	}

	@After
	public void closeFrames() {
		System.setOut(console);
		// Disposed frames are no longer visible, so a later main test finds only its own "Car
		// Thingy" frame.
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}

	@Test
	public void mainOpensTheFrameWhoseSoundButtonsOnlyPrintWithoutClips() {
		// Without a stub no clips load, which is why the load errors head the expected output.
		CarThingyApplet.main(new String[0]);
		for (Frame frame : Frame.getFrames())
			if (frame.isVisible() && "Car Thingy".equals(frame.getTitle()))
				ui = all(frame, SoundControls.class, null).get(0);
		ui.timer.stop();
		assertEquals(new Dimension(700, 400), ui.getSize());
		button("Radio on", 0).doClick();
		button("Radio off", 0).doClick();
		button("Horn", 1).doClick();
		// Cars are printed from 1, so the second block's Horn (index 1) prints "HORN 2".
		assertEquals(Arrays.asList("ERROR: Music file 0 failed to load", "ERROR: Horn file 0 failed to load",
				"ERROR: Music file 1 failed to load", "ERROR: Horn file 1 failed to load",
				"RADIO 1 ON", "RADIO 1 OFF", "HORN 2 HONKED"), Arrays.asList(out.toString().split("\\R")));
	}

	@Test
	public void directionButtonsMoveAndStopTheirCar() throws Exception {
		build(false);
		button("=>", 0).doClick();
		// At the default step each tick moves one pixel: three ticks take the car from 0 to 3.
		tick(3);
		assertEquals(3, x(ui.car[0]));
		button("<=", 0).doClick();
		tick(1);
		assertEquals(2, x(ui.car[0]));
		button("0", 0).doClick();
		tick(2);
		assertEquals(2, x(ui.car[0]));
		// The second car was never started and stays at 0.
		assertEquals(0, x(ui.car[1]));
	}

	@Test
	public void sliderSetsPixelsPerTick() throws Exception {
		build(false);
		// The second slider belongs to the second car; 5 pixels a tick for 2 ticks gives 10.
		all(ui, JSlider.class, null).get(1).setValue(5);
		button("=>", 1).doClick();
		tick(2);
		assertEquals(10, x(ui.car[1]));
	}

	@Test
	public void colourBoxPaintsTheCarOnAWhiteLane() throws Exception {
		build(false);
		CarDisplay.SlotCar car = ui.car[1];
		Color other = ui.car[0].getColor();
		JComboBox<?> box = all(ui, JComboBox.class, null).get(1);
		box.setSelectedIndex(1);
		BufferedImage image = paint(car);
		// Integer division first: a 200-pixel-high car gives 200 / 10 * 4 = 80.
		int width = car.getHeight() / 10 * 4;
		assertEquals(Color.BLUE.getRGB(), image.getRGB(width / 2, row(car)));
		assertEquals(Color.WHITE.getRGB(), image.getRGB(width * 2, row(car)));
		box.setSelectedIndex(0);
		assertNotEquals(Color.BLUE, car.getColor());
		assertEquals(car.getColor().getRGB(), paint(car).getRGB(width / 2, row(car)));
		// Changing one car's box must leave the other car's colour alone.
		assertEquals(other, ui.car[0].getColor());
	}

	@Test
	public void radioLoopsAndStopsItsCarsTune() throws Exception {
		build(true);
		button("Radio on", 1).doClick();
		assertEquals(Arrays.asList(sound("zelda1.mid") + " loop"), clipCalls);
		button("Radio off", 1).doClick();
		assertEquals(Arrays.asList(sound("zelda1.mid") + " loop", sound("zelda1.mid") + " stop"), clipCalls);
		assertEquals(Arrays.asList("RADIO 2 ON", "RADIO 2 OFF"), Arrays.asList(out.toString().split("\\R")));
	}

	@Test
	public void hornPlaysItsCarsHorn() throws Exception {
		build(true);
		button("Horn", 0).doClick();
		assertEquals(Arrays.asList(sound("car-locked-honk-1.wav") + " play"), clipCalls);
		assertEquals("HORN 1 HONKED", out.toString().trim());
	}

	@Test
	public void appletStopStopsEveryClip() throws Exception {
		build(true);
		button("Radio on", 0).doClick();
		applet.stop();
		assertEquals(Arrays.asList(sound("punchjog.mid") + " loop", sound("punchjog.mid") + " stop",
				sound("zelda1.mid") + " stop", sound("car-locked-honk-1.wav") + " stop",
				sound("button-9.wav") + " stop"), clipCalls);
	}

	@Test
	public void everySoundTheAppletAsksForLoads() throws Exception {
		build(true);
		// Each URL is resolved against the working directory, so the files must exist under
		// sounds/ there; a missing or unparsable file throws and fails the test.
		assertEquals(4, requested.size());
		for (URL url : requested)
			if (url.getPath().endsWith(".mid"))
				MidiSystem.getSequence(url);
			else
				AudioSystem.getAudioInputStream(url).close();
	}

	@Test
	public void carWrapsAtBothEdgesKeepingItsOvershoot() throws Exception {
		build(false);
		// A car outside the layout, so no pending layout on the event thread resizes it.
		CarDisplay.SlotCar car = ui.new SlotCar();
		car.setSize(300, 200);
		car.setDirection(1);
		// 305 overshoots the 300-pixel width by 5.
		car.setStep(305);
		car.incrementLocation();
		// The assertions expect the car to re-enter at 5 - 80 = -75, so its first column is off
		// the image and only the last body column, 4, can be checked.
		assertEquals(-75 + 80 - 1, body(car)[1]);
		car.setDirection(-1);
		car.setStep(7);
		car.incrementLocation();
		// Going back 7 from -75 reaches -82, 2 past -80, which the assertion expects to wrap to
		// 300 - 2 = 298.
		assertEquals(298, x(car));
	}

	/** Builds the UI as main does; hosted, the applet first gets the test's stub and context. */
	private void build(boolean hosted) throws Exception {
		applet = new CarThingyApplet();
		// The stub must be set before init so that init can fetch clips through it.
		if (hosted)
			applet.setStub(host());
		applet.init();
		JFrame frame = new JFrame();
		frame.add(applet);
		// Packing lays the cars out, giving them the size that painting needs.
		frame.pack();
		ui = all(frame, SoundControls.class, null).get(0);
		ui.timer.stop();
	}

	/** Stub and context in one, handing out clips that record their calls. */
	private AppletStub host() throws Exception {
		// The working directory exists, so toURI ends with a slash and relative sound paths
		// resolve inside it.
		base = new File("").getAbsoluteFile().toURI().toURL();
		ClassLoader loader = getClass().getClassLoader();
		// A single proxy serves as both stub and context, so getAppletContext returns the proxy
		// itself.
		return (AppletStub) Proxy.newProxyInstance(loader, new Class<?>[] { AppletStub.class, AppletContext.class },
				(host, method, args) -> {
					switch (method.getName()) {
					case "getDocumentBase":
						return base;
					case "getAppletContext":
						return host;
					case "getAudioClip":
						requested.add((URL) args[0]);
						// Each request gets a fresh clip that logs its calls under the requested
						// URL.
						return Proxy.newProxyInstance(loader, new Class<?>[] { AudioClip.class },
								(clip, call, none) -> {
									clipCalls.add(args[0] + " " + call.getName());
									return null;
								});
					default:
						// Boolean methods get false, because a null for a primitive return would
						// throw.
						return method.getReturnType() == boolean.class ? false : null;
					}
				});
	}

	private String sound(String name) throws Exception {
		return new URL(base, "sounds/" + name).toString();
	}

	private void tick(int times) {
		for (int i = 0; i < times; i++)
			ui.timer.getActionListeners()[0].actionPerformed(null);
	}

	private AbstractButton button(String text, int car) {
		// The index picks the nth match in add order, which is the car's own control block.
		return all(ui, AbstractButton.class, text).get(car);
	}

	/** Components of a type, with the given text if any, in the order the UI adds them. */
	private static <T> List<T> all(Container root, Class<T> type, String text) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			// When text is given, every match of the type is cast to AbstractButton, so text may
			// be passed only with button types.
			if (type.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText())))
				found.add(type.cast(c));
			// The search descends even into matches, giving a depth-first order.
			if (c instanceof Container)
				found.addAll(all((Container) c, type, text));
		}
		return found;
	}

	private static BufferedImage paint(CarDisplay.SlotCar car) {
		// A new RGB image starts black, so unpainted pixels never match a car colour.
		BufferedImage image = new BufferedImage(car.getWidth(), car.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics g = image.getGraphics();
		car.paint(g);
		g.dispose();
		return image;
	}

	/** A row through the car's body, below the windows and above the tyres. */
	private static int row(CarDisplay.SlotCar car) {
		// For a 200-pixel car: 100 + 5 = 105.
		return car.getHeight() / 2 + car.getHeight() / 40;
	}

	/** The first and last columns of the car's colour on its body row. */
	private static int[] body(CarDisplay.SlotCar car) {
		BufferedImage image = paint(car);
		int first = -1, last = -1;
		for (int x = 0; x < image.getWidth(); x++)
			if (image.getRGB(x, row(car)) == car.getColor().getRGB()) {
				if (first < 0)
					first = x;
				last = x;
			}
		return new int[] { first, last };
	}

	/** The car's place: its black outline is one column left of the body. */
	private static int x(CarDisplay.SlotCar car) {
		// If the body is not found this gives -2.
		return body(car)[0] - 1;
	}
}
