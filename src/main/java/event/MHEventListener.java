/*
 * Adapts AWT mouse and action events to overridable hooks: each listener method is final and
 * forwards the event to its matching ex-prefixed method, whose default body does nothing. The
 * forwarding wraps the call so that any Exception a subclass throws is printed and swallowed
 * instead of propagating out of the listener method. Errors and other throwables that are not
 * Exceptions are not caught and still propagate.
 */
package event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

//イベントをスーパークラスで処理する関係、どのイベントが発生
//したかの情報を破壊してしまうため、サブクラスでは元々のメソッドをオ
//ーバーライドせず、exMouseClicked()とかを使います。
public abstract class MHEventListener implements MouseListener, ActionListener{

	/**
	 * Final so subclasses cannot bypass the catch; they override exMouseClicked instead.
	 */
	public final void mouseClicked(MouseEvent e) {
		try{
			exMouseClicked(e);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void exMouseClicked(MouseEvent e) {
		
	}

	public final void mouseEntered(MouseEvent e) {
		try{
			exMouseEntered(e);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void exMouseEntered(MouseEvent e) {
		
	}

	public final void mouseExited(MouseEvent e) {
		try{
			exMouseExited(e);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void exMouseExited(MouseEvent e) {
		
	}

	public final void mousePressed(MouseEvent e) {
		try{
			exMousePressed(e);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void exMousePressed(MouseEvent e) {
		
	}

	public final void mouseReleased(MouseEvent e) {
		try{
			exMouseReleased(e);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void exMouseReleased(MouseEvent e) {
		
	}

	public final void actionPerformed(ActionEvent e) {
		try{
			exActionPerformed(e);
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}

	public void exActionPerformed(ActionEvent e) {
		
	}
}
