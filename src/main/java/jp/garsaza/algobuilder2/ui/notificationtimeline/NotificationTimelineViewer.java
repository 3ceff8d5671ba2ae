/*
 * Empty dialog subclass with no fields, constructors or methods of its own.
 */
package jp.garsaza.algobuilder2.ui.notificationtimeline;

import javax.swing.JDialog;

@SuppressWarnings("serial")
public class NotificationTimelineViewer extends JDialog {

}
