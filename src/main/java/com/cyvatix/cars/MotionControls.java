/*
 * Adds a row per car below the car display, holding reverse, stop and forward buttons plus a speed
 * slider. The buttons set the car's direction to -1, 0 or 1, and the slider sets its step. On each
 * timer tick the car then moves step times direction pixels.
 */
package com.cyvatix.cars;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class MotionControls extends CarDisplay {

	private static final long serialVersionUID = 1L;
	private JButton[] reverse = new JButton[NUM_OF_CARS];
	private JButton[] stop = new JButton[NUM_OF_CARS];
	private JButton[] forward = new JButton[NUM_OF_CARS];
	private JSlider[] speed = new JSlider[NUM_OF_CARS];

	public MotionControls() {
		JPanel motionPanel = new JPanel();
		motionPanel.setLayout(new GridLayout(NUM_OF_CARS, 2, 5, 5));
		motionPanel.setOpaque(false);

		for (int i = 0; i < NUM_OF_CARS; i++) {
			final int j = i;
			JPanel directionPanel = new JPanel();
			directionPanel.setLayout(new GridLayout(1, 4, 5, 5));
			directionPanel.setOpaque(false);
			JLabel label = new JLabel("Car " + (j + 1) + ":");
			label.setOpaque(false);
			directionPanel.add(label);

			reverse[j] = new JButton("<=");
			reverse[j].setOpaque(false);
			reverse[j].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					car[j].setDirection(-1);
				}
			});
			directionPanel.add(reverse[j]);

			stop[j] = new JButton("0");
			stop[j].setOpaque(false);
			stop[j].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					car[j].setDirection(0);
				}
			});
			directionPanel.add(stop[j]);

			forward[j] = new JButton("=>");
			forward[j].setOpaque(false);
			forward[j].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					car[j].setDirection(1);
				}
			});
			directionPanel.add(forward[j]);

			speed[j] = new JSlider(JSlider.HORIZONTAL);
			speed[j].setOpaque(false);
			speed[j].setMaximum(9);
			speed[j].setMinimum(1);
			speed[j].setPaintTicks(true);
			speed[j].setMajorTickSpacing(4);
			speed[j].setMinorTickSpacing(1);
			// The range 1 to 9 gives 1 to 9 pixels per 30 ms tick. Starting at 1 matches SlotCar's
			// default step, and setting the value before adding the listener sends no change to
			// the car.
			speed[j].setValue(1);
			speed[j].addChangeListener(new ChangeListener(){
				public void stateChanged(ChangeEvent e) {
					double value = speed[j].getValue();
					car[j].setStep(value);
				}
			});
			motionPanel.add(directionPanel);
			motionPanel.add(speed[j]);
		}

		// Wrapped in a FlowLayout panel so the controls keep their preferred size instead of
		// stretching across the south edge.
		JPanel tempPanel = new JPanel();
		tempPanel.setOpaque(false);
		tempPanel.add(motionPanel);
		this.add(tempPanel, BorderLayout.SOUTH);

		// Fixed keyboard shortcuts for cars 1 and 2; these indices assume NUM_OF_CARS is at least
		// 2.
		reverse[0].setMnemonic('W');
		stop[0].setMnemonic('E');
		forward[0].setMnemonic('R');
		reverse[1].setMnemonic('S');
		stop[1].setMnemonic('D');
		forward[1].setMnemonic('F');
	}
}
