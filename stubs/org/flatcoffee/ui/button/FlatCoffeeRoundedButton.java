/* Stand-in for the flatcoffee flat Swing widgets (not served by any registry): a flat JButton with a rounded outline. */
package org.flatcoffee.ui.button;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;
import javax.swing.border.EmptyBorder;

/**
 * Flat button drawn as a rounded rectangle: outlined in the main colour on the background colour,
 * filled with the main colour while pressed or hovered.
 */
public class FlatCoffeeRoundedButton extends JButton {

	private static final int ARC = 12;

	private final Color main;
	private final Color background;

	/**
	 * @param text the button text
	 * @param main outline and text colour
	 */
	public FlatCoffeeRoundedButton(String text, Color main) {
		this(text, main, null);
	}

	/**
	 * @param text the button text
	 * @param main outline and text colour
	 * @param background fill colour, or null for a transparent fill
	 */
	public FlatCoffeeRoundedButton(String text, Color main, Color background) {
		super(text);
		this.main = main;
		this.background = background;
		setForeground(main);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setBorderPainted(false);
		setOpaque(false);
		setRolloverEnabled(true);
		setBorder(new EmptyBorder(4, 12, 4, 12));
		// Press and hover invert the colours: text in the background colour on a main-colour fill.
		getModel().addChangeListener(e -> {
			boolean active = getModel().isPressed() || getModel().isRollover();
			setForeground(active ? (background != null ? background : Color.WHITE) : main);
		});
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		int w = getWidth() - 1;
		int h = getHeight() - 1;
		boolean active = isEnabled() && (getModel().isPressed() || getModel().isRollover());
		Color fill = active ? main : background;
		if (fill != null) {
			g2.setColor(fill);
			g2.fillRoundRect(0, 0, w, h, ARC, ARC);
		}
		g2.setColor(isEnabled() ? main : Color.GRAY);
		g2.setStroke(new BasicStroke(1f));
		g2.drawRoundRect(0, 0, w, h, ARC, ARC);
		g2.dispose();
		super.paintComponent(g);
	}
}
