/*
 * Status bar that shows the latest notification message and logs every element in a timeline
 * tracker. addNotificationTimeLineElement stores the element, shows its message coloured by status
 * and restarts the timer. When the timer fires, the label is blanked and reset to the main colour.
 * A history icon label beside the message highlights its border on hover and calls showAllHistory
 * on click.
 */
package jp.garsaza.algobuilder2.ui.notificationtimeline;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

import jp.garsaza.algobuilder2.notificationtimeline.AlgoBuilderNotificationTimelineTracker;
import jp.garsaza.algobuilder2.notificationtimeline.NotificationTimelineElement;
import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;

/*
 * Shows the latest notification message and keeps all messages in a timeline.
 */

@SuppressWarnings("serial")
public class NotificationBar extends JPanel {
	private AlgoBuilderNotificationTimelineTracker timelineTracker = new AlgoBuilderNotificationTimelineTracker();
	private JLabel messageLabel;
	private JLabel historyLabel;
	/**
	 * Not running until the first restart call. Being a repeating Swing Timer, it then fires every
	 * 5 s on the event thread, each time blanking the label.
	 */
	private Timer timer = new Timer(5000, new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			messageLabel.setText("");
			messageLabel.setForeground(UIConfiguration.getMainColor());
		}
	});
	/**
	 * Create the panel.
	 */
	public NotificationBar() {
		initElements();
	}
	private void initElements() {
		setBackground(UIConfiguration.getBackgroundColor());
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0, 0 };
		// Fixed 36-pixel row; column 0 takes all extra width, so the history icon stays at the
		// right edge.
		gridBagLayout.rowHeights = new int[] { 36, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);

		messageLabel = new JLabel("");
		messageLabel.setFont(new Font("Arial", Font.PLAIN, 14));
		
		GridBagConstraints gbc_messageLabel = new GridBagConstraints();
		gbc_messageLabel.fill = GridBagConstraints.VERTICAL;
		gbc_messageLabel.anchor = GridBagConstraints.WEST;
		gbc_messageLabel.insets = new Insets(0, 10, 0, 5);
		gbc_messageLabel.gridx = 0;
		gbc_messageLabel.gridy = 0;
		add(messageLabel, gbc_messageLabel);

		historyLabel = new JLabel("");
		historyLabel.setVisible(false);
		// A 1-pixel border in the background colour, so swapping to the main colour on hover
		// changes only its colour, not the label's size or the layout.
		historyLabel.setBorder(BorderFactory.createLineBorder(getBackground()));
		historyLabel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				historyLabel.setBorder(BorderFactory.createLineBorder(getBackground()));
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				historyLabel.setBorder(BorderFactory.createLineBorder(UIConfiguration.getMainColor()));
			}

			@Override
			public void mouseClicked(MouseEvent e) {
				showAllHistory();
			}
		});
		// Loaded from the classpath root; getResource yields the icon's URL from the same jar or
		// classes folder.
		historyLabel.setIcon(new ImageIcon(NotificationBar.class.getResource("/Icons/listing.png")));
		GridBagConstraints gbc_historyLabel = new GridBagConstraints();
		gbc_historyLabel.fill = GridBagConstraints.VERTICAL;
		gbc_historyLabel.insets = new Insets(3, 0, 3, 0);
		gbc_historyLabel.gridx = 1;
		gbc_historyLabel.gridy = 0;
		add(historyLabel, gbc_historyLabel);
	}

	public void showAllHistory() {

	}

	/**
	 * The element is recorded before it is shown. ERROR status turns the text red, and any other
	 * status uses the main colour. The message clears 5 s after the latest one.
	 */
	public void addNotificationTimeLineElement(NotificationTimelineElement element) {
		timelineTracker.addTimeLineElement(element);
		messageLabel.setText(element.getMessage());
		if (element.getStatus() == NotificationTimelineElement.TIMELINE_MESSAGE_STATUS.ERROR) {
			messageLabel.setForeground(Color.red);
		} else {
			messageLabel.setForeground(UIConfiguration.getMainColor());
		}
		timer.restart();
	}
}
