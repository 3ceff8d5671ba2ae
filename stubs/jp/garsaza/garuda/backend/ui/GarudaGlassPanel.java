/* Stand-in for the Garuda gadget library (not served by any registry): glass pane listing the gadgets a file can go to. */
package jp.garsaza.garuda.backend.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.MouseAdapter;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jp.garsaza.garuda.backend.GarudaBackend;
import jp.garsaza.garuda.backend.POJOs.CompatibleGadgetDetails;
import jp.garsaza.garuda.backend.exception.NoFileToSendException;

/**
 * Shades the window and shows one button per gadget plus a close button. Choosing a gadget sends
 * it the last discovered file and hides the panel.
 */
public class GarudaGlassPanel extends JPanel {

	private final GarudaBackend backend;
	private final String title;
	private final JPanel gadgetBox = new JPanel();

	public GarudaGlassPanel(GarudaBackend backend, String title) {
		super(new GridBagLayout());
		this.backend = backend;
		this.title = title == null ? "Send to gadget" : title;
		setOpaque(false);
		setVisible(false);
		// Swallows clicks so the window below does not get them.
		addMouseListener(new MouseAdapter() {
		});
		gadgetBox.setLayout(new BoxLayout(gadgetBox, BoxLayout.Y_AXIS));
		gadgetBox.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(gadgetBox);
	}

	public void showPanel(List<CompatibleGadgetDetails> gadgets) {
		gadgetBox.removeAll();
		gadgetBox.add(new JLabel(title));
		for (CompatibleGadgetDetails gadget : gadgets) {
			JButton button = new JButton(gadget.getName());
			button.addActionListener(e -> sendTo(gadget));
			gadgetBox.add(button);
		}
		JButton close = new JButton("Close");
		close.addActionListener(e -> setVisible(false));
		gadgetBox.add(close);
		setVisible(true);
		revalidate();
		repaint();
	}

	private void sendTo(CompatibleGadgetDetails gadget) {
		setVisible(false);
		try {
			backend.sendDataToGadgetAsFile(gadget);
		} catch (NoFileToSendException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void paintComponent(Graphics g) {
		g.setColor(new Color(0, 0, 0, 100));
		g.fillRect(0, 0, getWidth(), getHeight());
	}
}
