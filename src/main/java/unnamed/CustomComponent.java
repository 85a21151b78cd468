/*
 * Draws a full-screen loading screen: a yellow background, a black band across the middle with a
 * clock image and a bold "Initializing ..." title, then a hint line, a caution icon and an italic
 * hint below it. Each paint loads its images from the resources, and a missing one throws a
 * RuntimeException.
 */
package unnamed;

import com.sun.lwuit.Component;
import com.sun.lwuit.geom.Dimension;

import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CustomComponent extends Component{
    
	 Font thefont = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD,Font.SIZE_LARGE);
	 Font thefontsmall = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
         Font thefontsmallItalic = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_ITALIC,Font.SIZE_SMALL);
	
	public void paint(Graphics g) {
                try {
        Image.createImage("/BlueWaves.png");
        } catch(IOException e) {
           throw new RuntimeException("Image does not exist: " + e);
        }
		g.setColor(0xcccc00);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x000000);
    	g.setFont(thefont);
		// The band spans height/2 - 35 to height/2 + 35, so a height of 320 gives y 125 to 195.
		// The clock and the title at height/2 - 30 start 5 pixels inside its top.
		g.fillRect(0, getHeight()/2 - 35, getWidth(), 70);
		Image image;
	        try {
            image = Image.createImage("/clock_history_frame.png");
            } catch(IOException e) {
               throw new RuntimeException("Image does not exist: " + e);
            }
        Image caution;
                try {
            caution = Image.createImage("/caution.png");
            } catch(IOException e) {
               throw new RuntimeException("Image does not exist: " + e);
            }
		g.setColor(0xffffff);
		g.setFont(thefont);
                g.drawImage(image, 10,  this.getHeight()/2 - 30, 0);
		g.setColor(0xffffff);
		g.drawString("Initializing ...", 46, this.getHeight()/2 - 30, Graphics.TOP | Graphics.LEFT);
		g.setFont(thefontsmall);
		// The line under the bold title starts the bold font height plus 3 below the title's top. The
		// caution icon and the italic hint sit a small-font height plus 3 lower.
		g.drawString("This may take a few minutes", 46, this.getHeight()/2 - 30 + thefont.getHeight() + 3 , 0);
                g.drawImage(caution, 46,  this.getHeight()/2 - 30 + thefont.getHeight() + 3 + thefontsmall.getHeight() + 3  , 0);
                 g.setFont(thefontsmallItalic);
               // The italic hint shares the caution icon's y and starts at x 65, 19 pixels right
               // of the icon's left edge at 46.
               g.drawString("Check GPRS if nothing happens", 65,  this.getHeight()/2 - 30 + thefont.getHeight() + 3 + thefontsmall.getHeight() + 3  , 0); 
	}


	protected Dimension calcPreferredSize() {
		
		// Sizes the component to the current displayable, so a displayable must already be current
		// when layout asks for this.
		int width = Zappa.getDisplay().getCurrent().getWidth();				
		int height = Zappa.getDisplay().getCurrent().getHeight();				
	
		return new Dimension(width, height);	
	}

}
