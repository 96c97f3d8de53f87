/*
 * Adds a colour drop-down for each car on the east side of the display. Picking an entry recolours
 * that car, and the running timer's next repaint shows the change.
 */
package com.cyvatix.cars;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class ColorControls extends MotionControls {
	private static final long serialVersionUID = 1L;
	private String[] colorTitles = { "Random","Blue", "Green", "Yellow",
			"Orange", "Red" };
	/**
	 * Index-aligned with colorTitles, so the selected index of a box picks its colour.
	 */
	private Color[] theColors = new Color[colorTitles.length];
	private List<JComboBox<String>> colorSelector = new ArrayList<JComboBox<String>>();
	
	public ColorControls(){
		theColors[0] = Color.WHITE;
		theColors[1] = Color.BLUE;
		theColors[2] = Color.GREEN;
		theColors[3] = Color.YELLOW;
		theColors[4] = Color.ORANGE;
		theColors[5] = Color.RED;
		
		JPanel colorPanel = new JPanel();
		// Four rows hold a label and a box for each of the two cars.
		colorPanel.setLayout(new GridLayout(4,1, 5, 5));
		colorPanel.setOpaque(false);
		for(int i=0;i<NUM_OF_CARS;i++){
			final int j = i;
			JComboBox<String> currentBox = new JComboBox<String>(colorTitles);
			currentBox.setOpaque(false);
			currentBox.addItemListener(new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					int selected = currentBox.getSelectedIndex();
					// Index 0 draws a new random colour on each change to it, while other indices
					// copy the matching entry of theColors. The cars already exist here because
					// superclass constructors run first.
					if(selected == 0)
						car[j].setRandomColor();
					else
						car[j].setColor(theColors[selected]);
				}
			});
			JLabel label = new JLabel("Color " + (j + 1) + ":");
			label.setOpaque(false);
			colorPanel.add(label);
			colorPanel.add(currentBox);
			colorSelector.add(currentBox);
		}
		
		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout());
		panel.setOpaque(false);
		panel.add(colorPanel);
		this.add(panel, BorderLayout.EAST);
	}
}
