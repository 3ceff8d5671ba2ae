/* Stand-in for the flatcoffee flat Swing widgets (not served by any registry): a flat JComboBox. */
package org.flatcoffee.ui.comboBox;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Flat combo box: background colour with a one-pixel outline and a plain arrow in the main colour.
 * @param <E> the type of the items
 */
public class FlatCoffeeComboBox<E> extends JComboBox<E> {

	/**
	 * @param main outline, arrow and text colour
	 * @param background background colour
	 */
	public FlatCoffeeComboBox(Color main, Color background) {
		setUI(new BasicComboBoxUI() {
			@Override
			protected JButton createArrowButton() {
				JButton arrow = new JButton() {
					@Override
					protected void paintComponent(Graphics g) {
						int w = getWidth();
						int h = getHeight();
						g.setColor(background);
						g.fillRect(0, 0, w, h);
						g.setColor(main);
						int s = Math.min(w, h) / 4;
						int cx = w / 2;
						int cy = h / 2;
						g.fillPolygon(new int[] { cx - s, cx + s, cx }, new int[] { cy - s / 2, cy - s / 2, cy + s / 2 }, 3);
					}
				};
				arrow.setBorder(null);
				arrow.setFocusable(false);
				return arrow;
			}
		});
		setForeground(main);
		setBackground(background);
		setBorder(new LineBorder(main, 1));
	}
}
