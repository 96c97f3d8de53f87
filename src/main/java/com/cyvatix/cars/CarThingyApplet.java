package com.cyvatix.cars;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JApplet;
import javax.swing.JFrame;

/**
 * Runs as an applet or from main, which builds the same UI in a frame.
 */
public class CarThingyApplet extends JApplet {

	private static final long serialVersionUID = 1L;
	static final Color BACKGROUND_COLOR = new Color(204, 204, 204);
	static final int FRAME_WIDTH = 700, FRAME_HEIGHT = 400;
	private SoundControls thingy;
	
	@Override
	public void init(){
		//This method is necessary for when this program is run as an applet
		this.setLayout(new BorderLayout());
		// SoundControls builds the whole UI; the applet is passed in for loading audio.
		thingy = new SoundControls(this);
		thingy.setPreferredSize(new Dimension(FRAME_WIDTH, FRAME_HEIGHT));
		this.setBackground(BACKGROUND_COLOR);
		thingy.setBackground(BACKGROUND_COLOR);
		this.add(thingy, BorderLayout.CENTER);
		setFocusable(true);
		requestFocusInWindow(); //ensures that the program recieves keyboard input (mnemonics)
	}
	
	@Override
	public void start() {
		//The host calls this after init and whenever the applet is shown again after stop
		thingy.timer.start();
	}
	
	@Override
	public void stop() {
		//This method is also necessary for when this program is run as an applet
		thingy.timer.stop();
		thingy.killSounds();
	}
	
	public static void main(String[] args){
		JFrame frame = new JFrame("Car Thingy");
		frame.setBackground(BACKGROUND_COLOR);
		CarThingyApplet applet = new CarThingyApplet();
		// Outside a browser nothing calls init, so main calls it. stop() is not called on this
		// path.
		applet.init();
		frame.add(applet);
		
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setVisible(true);
	}
}
