/*
 * Animates a column of slot cars that drive horizontally and wrap around their lanes. The
 * constructor stacks one SlotCar panel per car in the centre of a BorderLayout, then starts a
 * Swing timer. Each tick of that timer moves every car by step times direction and repaints.
 * Subclasses place controls around the centre and steer cars through the car array and the SlotCar
 * setters.
 */
package com.cyvatix.cars;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

class CarDisplay extends JPanel{

	private static final long serialVersionUID = 1L;
	static final int NUM_OF_CARS = 2, TIMER_SPEED = 30;
	protected SlotCar[] car = new SlotCar[NUM_OF_CARS];
	Timer timer = new Timer(TIMER_SPEED, new TimerListener());

	public CarDisplay(){
		this.setLayout(new BorderLayout (10, 10));
		JPanel panel = new JPanel();
		// One row per car.
		panel.setLayout(new GridLayout (NUM_OF_CARS, 1, 0, 0));

		for(int i = 0; i < NUM_OF_CARS; i++){
			car[i] = new SlotCar();
			panel.add(car[i]);
		}

		this.add(panel, BorderLayout.CENTER);

		// Started last because TimerListener dereferences every car slot, and the loop above fills
		// those slots.
		timer.start();
	}

	class SlotCar extends JPanel{
		private static final long serialVersionUID = 1L;
		private static final double HEIGHT_FACTOR = 0.1;
		private static final int HEIGHT_TO_WIDTH = 4; //4 times as long as it is tall
		private static final double Y_LOCATION = 0.5; //vertical centre

		private Color color = Color.RED;
		private double location = 0.0;
		private double step = 1;
		/**
		 * Multiplies step, so the starting value of 0 keeps a new car still.
		 */
		private int direction = 0;

		public SlotCar(){
			this.setBackground(Color.WHITE);
			setRandomColor();
		}

		@Override
		protected void paintComponent(Graphics g){
			super.paintComponent(g);
			int pixHeight = getHeight();
			// A 200 px high lane gives a 20 px tall, 80 px long body whose top sits at y = 100.
			int carHeight = (int) (HEIGHT_FACTOR * pixHeight);
			int carWidth = carHeight * HEIGHT_TO_WIDTH;

			g.setColor(color);
			g.fillRect((int) location, (int) (pixHeight * Y_LOCATION), 
					carWidth, carHeight);
			g.setColor(Color.BLACK);
			g.drawRect((int) location, (int) (pixHeight * Y_LOCATION), 
					carWidth, carHeight);

			g.setColor(Color.CYAN);
			// The window arc's square is two body heights wide and starts one height above the
			// body, so its upper half rests on the body top.
			g.fillArc((int) (location + carWidth * 0.25), (int) (pixHeight * Y_LOCATION) - carHeight, 
					carHeight * 2, carHeight * 2, 0, 180); //top 0.5 circle
			g.setColor(Color.BLACK);
			g.drawArc((int) (location + carWidth * 0.25), (int) (pixHeight * Y_LOCATION) - carHeight, 
					carHeight * 2, carHeight * 2, 0, 180); //the windows

			g.fillOval((int) location, (int) (pixHeight * Y_LOCATION + carHeight * 0.5), 
					(int) (carHeight * 1.25), (int) (carHeight * 1.25)); //front tire
			g.fillOval((int) (location + carHeight * 2.75), (int) (pixHeight * Y_LOCATION + carHeight * 0.5), 
					(int) (carHeight * 1.25), (int) (carHeight * 1.25)); //back tire

		}

		protected void incrementLocation(){
			location += step * direction;

			// Wrapping keeps the overshoot: in a 500 px wide, 200 px high lane the car is 80 px
			// long, so 505 becomes -75 and -83 becomes 497.
			if(location > getWidth())
				location = -1 * getHeight() * HEIGHT_FACTOR * HEIGHT_TO_WIDTH + location - getWidth();
			else if(location < -1 * getHeight() * HEIGHT_FACTOR * HEIGHT_TO_WIDTH)
				location = getWidth() + (location + getHeight() * HEIGHT_FACTOR * HEIGHT_TO_WIDTH);
		}

		protected void setDirection(int direction){
			this.direction = direction;
		}

		protected void setStep(double value){
			step = value;
		}
		
		protected void setColor(Color color){
			this.color = color;
		}
		
		protected void setRandomColor(){
			color = new Color((int)(Math.random()*256), (int)(Math.random()*256), (int)(Math.random()*256));
		}
		
		protected Color getColor(){
			return color;
		}
	}

	private class TimerListener implements ActionListener{
		@Override
		public void actionPerformed(ActionEvent e) {
			for(int i = 0; i < NUM_OF_CARS; i++)
				car[i].incrementLocation();
			repaint();
		}
	}
}
