package calvinix;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * Tracks whether Shift and Alt are held and switches the GUI to keyboard 1 (neither), 2 (Shift), 3
 * (Alt) or 4 (both).
 */
public class KeyEventClass implements KeyListener 
{
	// Object of the keyboardGUI
	KeyboardGUI kGUI;
	
	// Saves if the keys are pressed atm
	private boolean shiftActive;
	private boolean altActive;
	
	// Constructor to get the KeyboardGUI object
	public KeyEventClass(KeyboardGUI kGUI) 
	{
		// Sets standard states to false
		this.shiftActive = false;
		this.altActive = false;
		this.kGUI = kGUI;
	}
	
	// Method for detecting a pressed key/character
	public void keyTyped(KeyEvent e) 
	{
	}
 
	// Method for detecting a holded key\character
	public void keyPressed(KeyEvent e)
	{
		// If shift key was pressed
		if(e.getKeyCode() == KeyEvent.VK_SHIFT)
		{
			// The Alt flag decides between keyboard 4 and 2.
			this.shiftActive = true;
			
			// Checks if alt-Key was already pressed or not and changes keyboard accordingly if alt key was pressed or not
			if(this.altActive)
			{
				this.kGUI.setCurrentActiveKeyboard(4);
			}
			else
			{
				this.kGUI.setCurrentActiveKeyboard(2);
			}
		}
		
		// If alt key was pressed
		else if(e.getKeyCode() == KeyEvent.VK_ALT)
		{
			// The Shift flag decides between keyboard 4 and 3.
			this.altActive = true;
			
			// Checks if shift-Key was already pressed or not and changes keyboard accordingly
			if(this.shiftActive)
			{
				this.kGUI.setCurrentActiveKeyboard(4);
			}
			else
			{
				this.kGUI.setCurrentActiveKeyboard(3);
			}
		}
		
		// consumes the event so it is not triggered somewhere else
		e.consume();
	}
	 
	// Method for detecting a released key\character
	public void keyReleased(KeyEvent e) 
	{
		// If shift key was released
		if(e.getKeyCode() == KeyEvent.VK_SHIFT)
		{
			// Releasing Shift falls back to the Alt layout if Alt is still held.
			this.shiftActive = false;
			
			// Checks if alt-Key was pressed or not and changes keyboard accordingly
			if(this.altActive)
			{
				this.kGUI.setCurrentActiveKeyboard(3);
			}
			else
			{
				this.kGUI.setCurrentActiveKeyboard(1);
			}
		}
		
		// If alt key was released
		else if(e.getKeyCode() == KeyEvent.VK_ALT)
		{
			// return focus to the GUI
			this.kGUI.requestFocus();
			// Focus goes back to the GUI before the Alt flag is cleared and the layout falls back
			// to 2 or 1.
			this.altActive = false;
			
			// Checks if shift-Key was pressed or not and changes keyboard accordingly
			if(this.shiftActive)
			{
				this.kGUI.setCurrentActiveKeyboard(2);
			}
			else
			{
				this.kGUI.setCurrentActiveKeyboard(1);
			}	
		}
		
		// consumes the event so it is not triggered somewhere else
		e.consume();
	}
}
