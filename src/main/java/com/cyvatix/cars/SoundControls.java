/*
 * Adds radio and horn controls for each car on the west side, completing the layout around the
 * display. Clips are loaded through the given applet relative to its document base. Each radio
 * pair switches a looping music clip on or off, and the horn plays a clip once. killSounds stops
 * every loaded clip when the host stops the program.
 */
package com.cyvatix.cars;

import java.applet.Applet;
import java.applet.AudioClip;
import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class SoundControls extends ColorControls {
	private static final long serialVersionUID = 1L;
	private static final int NUM_OF_SOUNDS = 2;
	/**
	 * radioName and hornName must each hold NUM_OF_SOUNDS entries, one per car panel, because the
	 * loop indexes them by j.
	 */
	private static final String[] radioName = { "sounds/punchjog.mid",
			"sounds/zelda1.mid" };
	private static final String[] hornName = {
			"sounds/car-locked-honk-1.wav", "sounds/button-9.wav" };
	private JRadioButton[] radioOn = new JRadioButton[NUM_OF_SOUNDS];
	private JRadioButton[] radioOff = new JRadioButton[NUM_OF_SOUNDS];
	private JButton[] horn = new JButton[NUM_OF_SOUNDS];
	private AudioClip[] radioClip = new AudioClip[NUM_OF_SOUNDS],
			hornClip = new AudioClip[NUM_OF_SOUNDS];

	public SoundControls(Applet applet) {
		JPanel fullSoundPanel = new JPanel();
		fullSoundPanel.setLayout(new GridLayout(NUM_OF_SOUNDS, 1, 5, 5));
		fullSoundPanel.setOpaque(false);

		for (int i = 0; i < NUM_OF_SOUNDS; i++) {
			final int j = i;
			// A load failure is only logged and leaves the slot null, which every listener and
			// killSounds check before using the clip.
			try{
				radioClip[j] = applet.getAudioClip(applet.getDocumentBase(), radioName[j]);
			}catch(Exception ex){
				System.out.println("ERROR: Music file " + j + " failed to load");
			}
			try{
				hornClip[j] = applet.getAudioClip(applet.getDocumentBase(), hornName[j]);
			}catch(Exception ex){
				System.out.println("ERROR: Horn file " + j + " failed to load");
			}
			JPanel soundPanel = new JPanel();
			soundPanel.setLayout(new GridLayout(4, 1, 0, 0));
			soundPanel.setOpaque(false);
			soundPanel.add(new JLabel("Car " + (j + 1) + ":"));
			soundPanel.add(radioOn[j] = new JRadioButton("Radio on"));
			soundPanel.add(radioOff[j] = new JRadioButton("Radio off"));
			radioOn[j].setOpaque(false);
			radioOff[j].setOpaque(false);
			// One group per car keeps its on and off buttons mutually exclusive without affecting
			// the other car.
			ButtonGroup group = new ButtonGroup();
			group.add(radioOn[j]);
			group.add(radioOff[j]);
			JPanel tempPanel = new JPanel();
			tempPanel.add(horn[j] = new JButton("Horn"));
			tempPanel.setOpaque(false);
			soundPanel.add(tempPanel);
			fullSoundPanel.add(soundPanel);

			radioOn[j].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.out.println("RADIO " + (j + 1) + " ON");
					if(radioClip[j] != null)
						radioClip[j].loop();
				}
			});
			radioOff[j].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.out.println("RADIO " + (j + 1) + " OFF");
					if(radioClip[j] != null)
						radioClip[j].stop();
				}
			});
			horn[j].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					System.out.println("HORN " + (j + 1) + " HONKED");
					if(hornClip[j] != null)
						hornClip[j].play();
				}
			});
			// Starts each radio shown as off; setSelected fires no action event, so no clip is
			// stopped or started here.
			radioOff[j].setSelected(true);
		}
		// These fixed indices assume NUM_OF_SOUNDS is at least 2.
		radioOn[0].setMnemonic('U');
		radioOff[0].setMnemonic('I');
		horn[0].setMnemonic('O');
		radioOn[1].setMnemonic('J');
		radioOff[1].setMnemonic('K');
		horn[1].setMnemonic('L');

		this.add(fullSoundPanel, BorderLayout.WEST);
	}
	
	public void killSounds(){
		for(AudioClip clip : radioClip)
			if(clip != null)
				clip.stop();
		for(AudioClip clip : hornClip)
			if(clip != null)
				clip.stop();
	}
}
