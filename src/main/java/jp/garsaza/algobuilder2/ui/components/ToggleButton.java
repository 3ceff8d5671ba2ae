/*
 * Two clickable labels in a one-row grid, with the selection kept as index 0 or 1 and an enabled
 * flag for each side. Clicks, disableSide and enableAll change the selection or the flags, and
 * each then calls paintSides so the colours follow the state.
 */
package jp.garsaza.algobuilder2.ui.components;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.JPanel;
import javax.swing.border.LineBorder;

/**
 * Two-sided switch. The first label is side 1 and the second label side 0; getSelection returns
 * the side that is on. A disabled side can't be chosen, and if it was on, the other side takes
 * over.
 */
@SuppressWarnings("serial")
public class ToggleButton extends JPanel {

	/**
	 * Indexed by side: index 1 holds the first label, added first and so on the left; index 0
	 * holds the second, on the right.
	 */
	private JLabel[] sides = new JLabel[2];
	private boolean[] enabledSides = { true, true };
	/**
	 * Starts at 1, so the first label is on when the button is built.
	 */
	private int selection = 1;
	private Color mainColor;
	private Color backgroundColor;
	private Color secondaryColor;

	public ToggleButton(String firstText, String secondText, Color mainColor, Color backgroundColor, Color secondaryColor) {
		super(new GridLayout(1, 2));
		this.mainColor = mainColor;
		this.backgroundColor = backgroundColor;
		this.secondaryColor = secondaryColor;
		setBorder(new LineBorder(mainColor));
		sides[1] = createSide(firstText, 1);
		sides[0] = createSide(secondText, 0);
		add(sides[1]);
		add(sides[0]);
		paintSides();
	}

	private JLabel createSide(String text, final int side) {
		JLabel label = new JLabel(" " + text + " ", SwingConstants.CENTER);
		label.setOpaque(true);
		label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		label.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// A click on a disabled side is ignored, with no repaint.
				if (enabledSides[side]) {
					selection = side;
					paintSides();
				}
			}
		});
		return label;
	}

	private void paintSides() {
		for (int side = 0; side < 2; side++) {
			// The selected side is filled with mainColor; other sides get backgroundColor when
			// enabled and secondaryColor when disabled. The text colour is inverted on the
			// selected side.
			sides[side].setBackground(side == selection ? mainColor : enabledSides[side] ? backgroundColor : secondaryColor);
			sides[side].setForeground(side == selection ? backgroundColor : mainColor);
		}
	}

	public int getSelection() {
		return selection;
	}

	/**
	 * Leaves the selection where it is, so a side that took over stays on.
	 */
	public void enableAll() {
		enabledSides[0] = true;
		enabledSides[1] = true;
		paintSides();
	}

	/**
	 * side must be 0 or 1, otherwise indexing enabledSides throws ArrayIndexOutOfBoundsException.
	 */
	public void disableSide(int side) {
		enabledSides[side] = false;
		if (selection == side) {
			// 1 - side maps 0 to 1 and 1 to 0. For example, disableSide(1) while side 1 is on
			// moves the selection to 0; the other side's flag is not checked.
			selection = 1 - side;
		}
		paintSides();
	}
}
