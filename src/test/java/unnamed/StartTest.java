package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class StartTest
{
	@Test
	public void startsOnTheMenuWithTheStoredNick() throws Exception
	{
		Phone.start();
		assertEquals("Zappa", Phone.screen().getTitle());
		assertEquals(new Database().nick, ((TextField) Zappa.menu.get(0)).getString());
	}
}
