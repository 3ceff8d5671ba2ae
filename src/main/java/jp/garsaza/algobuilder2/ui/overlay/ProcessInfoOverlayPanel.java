package jp.garsaza.algobuilder2.ui.overlay;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.MatteBorder;

import jp.garsaza.algobuilder2.backend.tools.TextTools;
import jp.garsaza.algobuilder2.process.processTools.ProcessStatus;
import jp.garsaza.algobuilder2.ui.configure.UIConfiguration;

import org.flatcoffee.ui.button.FlatCoffeeRoundedButton;

/**
 * Subclasses supply abortProcess, which sends the abort to the running process.
 */
@SuppressWarnings("serial")
/*
 * Translucent overlay that blocks the components underneath and shows information
 * about the running process.
 */
public abstract class ProcessInfoOverlayPanel extends JPanel {
	private FlatCoffeeRoundedButton abortButton;
	private ProcessStatus processStatus;
	private JLabel infoLabel;
	/**
	 * Set by Abort and cleared by processInitiated. While it is true, updateProcessInfo queues no
	 * label updates.
	 */
	private boolean aborted = false;

	/**
	 * Create the panel.
	 */
	public ProcessInfoOverlayPanel() {
		//transparency
		setOpaque(false);  
		initElements();
	}
	private void initElements() {
		//an empty mouse listener keeps clicks from reaching the components underneath
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {

			}
		});
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, 0.0, 1.0, Double.MIN_VALUE };
		setLayout(gridBagLayout);
		JPanel panel = new JPanel();
		panel.setBackground(UIConfiguration.getBackgroundColor());
		//we put the info panel in a GridBag between two stretching rows in which we center it.
		panel.setBorder(new MatteBorder(1, 0, 1, 0, UIConfiguration.getMainColor()));
		GridBagConstraints gbc_panel = new GridBagConstraints();
		gbc_panel.insets = new Insets(0, 0, 5, 0);
		gbc_panel.fill = GridBagConstraints.BOTH;
		gbc_panel.gridx = 0;
		gbc_panel.gridy = 1;
		add(panel, gbc_panel);
		
		GridBagLayout gbl_panel = new GridBagLayout();
		gbl_panel.columnWidths = new int[]{46, 0};
		gbl_panel.rowHeights = new int[]{14, 0, 0};
		gbl_panel.columnWeights = new double[]{1.0, Double.MIN_VALUE};
		gbl_panel.rowWeights = new double[]{1.0, 0.0, Double.MIN_VALUE};
		panel.setLayout(gbl_panel);
		
		infoLabel = new JLabel("Process Information");
		// opaque so the label background covers the translucent overlay
		infoLabel.setOpaque(true);
		infoLabel.setForeground(UIConfiguration.getMainColor());
		infoLabel.setBackground(UIConfiguration.getBackgroundColor());
		GridBagConstraints gbc_infoLabel = new GridBagConstraints();
		gbc_infoLabel.insets = new Insets(5, 0, 5, 0);
		gbc_infoLabel.anchor = GridBagConstraints.NORTH;
		gbc_infoLabel.gridx = 0;
		gbc_infoLabel.gridy = 0;
		panel.add(infoLabel, gbc_infoLabel);

		abortButton = new FlatCoffeeRoundedButton(" Abort ",  UIConfiguration.getMainColor());
		abortButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent arg0) {
			   try {
				   
				// The button is hidden before the abort is sent so it cannot be pressed twice. If
				// abortProcess fails, it stays hidden and aborted stays true.
				abortButton.setVisible(false);
				infoLabel.setText("Aborting process");  //$NON-NLS-1$
				//messages after pressing abort will not be shown
				aborted=true;
				//the abort command will be now sent to the running process
				abortProcess();
			
			} catch (IOException e) {
				
				JOptionPane.showMessageDialog(ProcessInfoOverlayPanel.this,
						"Could not terminate the running process", "Fatal Error",  //$NON-NLS-1$//$NON-NLS-2$ 
						JOptionPane.ERROR_MESSAGE);}
			}
		});
		GridBagConstraints gbc_abortButton = new GridBagConstraints();
		gbc_abortButton.insets = new Insets(0, 0, 5, 0);
		gbc_abortButton.gridx = 0;
		gbc_abortButton.gridy = 1;
		panel.add(abortButton, gbc_abortButton);
	}
	// translucent layer over the whole panel
	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		// Colour parts are floats in 0..1, giving light grey at 65 % opacity. Because the panel is
		// not opaque, the components underneath show through.
		g.setColor(new Color(0.9f, 0.9f, 0.9f, 0.65f));
		//paint on whole pane
		g.fillRect(0, 0, this.getSize().width, this.getSize().height);
	}
	public abstract void abortProcess() throws IOException;
	
	/**
	 * The field is stored even after an abort. The flag is checked when the update is queued and
	 * again when it runs, so an update queued before Abort is dropped.
	 */
	public void updateProcessInfo(ProcessStatus processStatus) {
		this.processStatus = processStatus;
		//  Swing components are updated on the Event Dispatch Thread.
		if (!aborted) // messages after pressing Abort are not shown
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (aborted)
					return;
				// The button is hidden by processInitiated and reappears with the first status
				// update.
				if (!abortButton.isVisible())
					abortButton.setVisible(true);
				// This stays empty while the reported memory is 0 or 1.
				String memoryInfo = ""; //$NON-NLS-1$
				
				// the memory use is shown once the process reports it
				if (processStatus.getMemory() > 1) {
					memoryInfo = " occuping "  //$NON-NLS-1$
							+ TextTools.getMemorySizeAsStringFromBytes(processStatus.getMemory())
							+ " of memory";  //$NON-NLS-1$
				}
				
				infoLabel.setText("Process "  //$NON-NLS-1$
						+ processStatus.getTaskName() + " is running" + memoryInfo + ". Time: " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						+ TextTools.miliSecsToTimeString(processStatus.getRunningTime()));
			}
		});
		
	}
	/**
	 * Resets the panel for a new run. Clearing aborted lets updates show again, and the abort
	 * button stays hidden until the first update.
	 */
	public void processInitiated() {
		this.setVisible(true);
		this.aborted = false;
		this.abortButton.setVisible(false);
		this.infoLabel.setText("Launching Process now..."); //$NON-NLS-1$

	}

}
