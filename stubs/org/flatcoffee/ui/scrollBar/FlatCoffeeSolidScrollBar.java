/* Stand-in for the flatcoffee flat Swing widgets (not served by any registry): a flat JScrollBar with a solid thumb. */
package org.flatcoffee.ui.scrollBar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * Scroll bar with a solid thumb on a solid track and no arrow buttons.
 */
public class FlatCoffeeSolidScrollBar extends JScrollBar {

	private static final int DEFAULT_THICKNESS = 10;

	/**
	 * @param orientation JScrollBar.VERTICAL or JScrollBar.HORIZONTAL
	 * @param thumb thumb colour
	 * @param track track colour
	 */
	public FlatCoffeeSolidScrollBar(int orientation, Color thumb, Color track) {
		this(orientation, thumb, track, DEFAULT_THICKNESS);
	}

	/**
	 * @param orientation JScrollBar.VERTICAL or JScrollBar.HORIZONTAL
	 * @param thumb thumb colour
	 * @param track track colour
	 * @param thickness width of a vertical bar, height of a horizontal one, in pixels
	 */
	public FlatCoffeeSolidScrollBar(int orientation, Color thumb, Color track, int thickness) {
		super(orientation);
		setUI(new BasicScrollBarUI() {
			@Override
			protected JButton createDecreaseButton(int o) {
				return noButton();
			}

			@Override
			protected JButton createIncreaseButton(int o) {
				return noButton();
			}

			@Override
			protected void paintTrack(Graphics g, JComponent c, Rectangle r) {
				g.setColor(track);
				g.fillRect(r.x, r.y, r.width, r.height);
			}

			@Override
			protected void paintThumb(Graphics g, JComponent c, Rectangle r) {
				if (r.isEmpty() || !scrollbar.isEnabled()) {
					return;
				}
				g.setColor(thumb);
				g.fillRect(r.x, r.y, r.width, r.height);
			}
		});
		setPreferredSize(orientation == VERTICAL ? new Dimension(thickness, 0) : new Dimension(0, thickness));
	}

	/** A zero-size button, so the bar shows no arrows. */
	private static JButton noButton() {
		JButton b = new JButton();
		Dimension zero = new Dimension(0, 0);
		b.setPreferredSize(zero);
		b.setMinimumSize(zero);
		b.setMaximumSize(zero);
		return b;
	}
}
