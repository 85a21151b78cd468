package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * What a user does with the app, one step after another, against ngircd and a second client.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class UserSessionTest
{
	private static final String ZONE = "#Allnitecafe";
	private static Phone.Peer peer;

	@BeforeClass
	public static void start() throws Exception
	{
		Phone.start();
	}

	@AfterClass
	public static void stop() throws Exception
	{
		peer.close();
	}

	private static Channel zone()
	{
		return (Channel) Zappa.getChannels().get(ZONE.toUpperCase());
	}

	private static Database store()
	{
		Database db = new Database();
		db.load();
		return db;
	}

	@Test
	public void a_startMenuShowsTheStoredNick() throws Exception
	{
		assertEquals("Zappa", Phone.screen().getTitle());
		assertEquals(store().nick, ((TextField) Zappa.menu.get(0)).getString());
	}

	@Test
	public void b_connectStoresTheNickAndShowsTheServerOnTheConsole() throws Exception
	{
		Phone.type("tester");
		Phone.press("Connect");
		Phone.until(() -> Phone.screen() instanceof DisplayCanvas);
		Console console = Zappa.getConsole();
		assertTrue(Phone.screen() == console.canvas);
		Phone.until(() -> Phone.shows(console, "001 tester :Welcome"));
		assertEquals("tester", store().nick);
		// With no zone or whisper open, Send and Cancel go back to the Console.
		Phone.send("");
		Phone.until(() -> Phone.screen() == console.canvas);
		Phone.press("Change Zone");
		Phone.until(() -> "Change Zones".equals(Phone.screen().getTitle()));
		Phone.press("Cancel");
		Phone.until(() -> Phone.screen() == console.canvas);
		peer = new Phone.Peer("peer");
		peer.send("JOIN " + ZONE);
		peer.expect(" 366 ");
	}

	@Test
	public void c_walkInOpensTheZoneWithItsHeader() throws Exception
	{
		Phone.press("Change Zone");
		Phone.until(() -> "Change Zones".equals(Phone.screen().getTitle()));
		assertEquals(1, ((Form) Phone.screen()).size());
		Phone.pick("Allnitecafe");
		Phone.press("Walk-in");
		Phone.until(() -> zone() != null && Phone.screen() == zone().canvas
				&& "Zone: #Allnitecafe| 2".equals(zone().canvas.header));
		assertEquals("No Hearts", zone().canvas.LastHeart);
		assertEquals("Good Soul", zone().canvas.Reputation);
	}

	@Test
	public void d_sendMessageGoesToTheZoneAndCostsACoin() throws Exception
	{
		Phone.send("hello all");
		peer.expect("PRIVMSG " + ZONE + " :hello all");
		assertTrue(Phone.shows(zone(), "tester> hello all"));
		assertEquals("9", store().Coins);
	}

	@Test
	public void e_slashCommandsWorkAsSendDataHasThem() throws Exception
	{
		Phone.send("/me waves");
		peer.expect("PRIVMSG " + ZONE + " :\u0001ACTION waves\u0001");
		assertTrue(Phone.shows(zone(), "* tester waves"));
		Phone.send("/msg peer a word");
		peer.expect("PRIVMSG peer :a word");
		Phone.send("/topic " + ZONE + " :Night talk");
		peer.expect("TOPIC " + ZONE + " :Night talk");
		assertTrue(Phone.shows(zone(), "RAW MESSAGE: /topic"));
		Phone.until(() -> "Night talk".equals(zone().topic));
		Phone.send("/clear");
		assertEquals(1, zone().canvas.messages.size());
	}

	@Test
	public void f_othersMessagesNamesAndWhispersShow() throws Exception
	{
		peer.send("PRIVMSG " + ZONE + " :hi tester");
		peer.send("PRIVMSG " + ZONE + " :\u0001ACTION smiles\u0001");
		peer.send("PRIVMSG tester :psst");
		Phone.until(() -> Phone.shows(zone(), "peer> hi tester") && Phone.shows(zone(), "* peer smiles"));
		Phone.until(() -> Phone.shows(Zappa.getPrivate("peer", null, null, null), "peer> psst"));
		Phone.Peer other = new Phone.Peer("other");
		other.send("JOIN " + ZONE);
		Phone.until(() -> zone().canvas.header.endsWith("| 3"));
		other.send("NICK other2");
		Phone.until(() -> zone().hasName("other2"));
		other.send("PART " + ZONE);
		Phone.until(() -> zone().canvas.header.endsWith("| 2"));
		other.send("JOIN " + ZONE);
		peer.send("KICK " + ZONE + " other2");
		peer.expect("KICK " + ZONE + " other2");
		Phone.until(() -> zone().canvas.header.endsWith("| 2") && !zone().hasName("other2"));
		other.send("JOIN " + ZONE);
		Phone.until(() -> zone().hasName("other2"));
		other.send("QUIT");
		Phone.until(() -> !zone().hasName("other2"));
		other.close();
	}

	@Test
	public void g_whisperFromTheNameListGoesToThatPerson() throws Exception
	{
		Phone.press("Name List");
		Phone.until(() -> "People on this Zone".equals(Phone.screen().getTitle()));
		Phone.press("Cancel");
		Phone.show(ZONE);
		Phone.press("Name List");
		Phone.until(() -> "People on this Zone".equals(Phone.screen().getTitle()));
		assertEquals(1, ((Form) Phone.screen()).size());
		Phone.pick("@peer");
		Phone.press("Whisper");
		Private p = Zappa.getPrivate("peer", null, null, null);
		Phone.until(() -> Phone.screen() == p.canvas);
		Phone.send("just you");
		peer.expect(":tester!~tester@127.0.0.1 PRIVMSG peer :just you");
	}

	@Test
	public void h_chatScreensShowsThePickedWindow() throws Exception
	{
		Phone.show(ZONE);
		assertTrue(Phone.screen() == zone().canvas);
		Phone.send("still here");
		peer.expect("PRIVMSG " + ZONE + " :still here");
	}

	@Test
	public void i_emptyTextAndTrialOverSendNothing() throws Exception
	{
		String coins = store().Coins;
		Phone.send("");
		Database db = store();
		assertEquals(coins, db.Coins);
		db.Coins = "0";
		db.save(2);
		// Send went back to the newest window, the whisper with peer.
		Phone.send("anyone?");
		assertTrue(Phone.shows(Zappa.getPrivate("peer", null, null, null), "Trial Over"));
		Phone.send("/PRIVMSG " + ZONE + " :marker");
		assertTrue(peer.expect(" PRIVMSG ").endsWith(":marker"));
	}

	@Test
	public void j_actionGoesToTheZoneAndCancelGoesBack() throws Exception
	{
		Phone.show(ZONE);
		Phone.press("Action");
		Phone.until(() -> "Write Action".equals(Phone.screen().getTitle()));
		((TextBox) Phone.screen()).setString("dances");
		Phone.press("SendAction");
		peer.expect("PRIVMSG " + ZONE + " :\u0001ACTION dances\u0001");
		assertTrue(Phone.shows(zone(), "* tester dances"));
		Phone.onWindow("Action");
		Phone.until(() -> "Write Action".equals(Phone.screen().getTitle()));
		Phone.press("Cancel");
		Phone.until(() -> Phone.screen() == zone().canvas);
	}

	@Test
	public void k_viewTopicShowsTheTopic() throws Exception
	{
		Phone.press("View topic");
		Phone.until(() -> Phone.screen() instanceof Alert);
		assertEquals("Night talk", ((Alert) Phone.screen()).getString());
		Phone.press("OK");
		Phone.until(() -> Phone.screen() == zone().canvas);
	}

	@Test
	public void l_changedNickIsStoredOnlyWhenTheServerTakesIt() throws Exception
	{
		Phone.press("Change nick");
		Phone.until(() -> "Change nick".equals(Phone.screen().getTitle()));
		Phone.type("tester2");
		Phone.press("Ok");
		Phone.until(() -> "tester2".equals(store().nick) && zone().hasName("tester2"));
		Phone.onWindow("Change nick");
		Phone.until(() -> "Change nick".equals(Phone.screen().getTitle()));
		Phone.type("peer");
		Phone.press("Ok");
		Phone.until(() -> Phone.shows(Zappa.getConsole(), "433 tester2 peer"));
		assertEquals("tester2", store().nick);
	}

	@Test
	public void m_mainMenuListsTheStoredHearts() throws Exception
	{
		RecordStore rs = RecordStore.openRecordStore("Zappa", false);
		byte[] hearts = "alice\nbob".getBytes();
		rs.addRecord(hearts, 0, hearts.length);
		rs.closeRecordStore();
		Phone.onWindow("Main Menu");
		Phone.until(() -> "Main Menu".equals(Phone.screen().getTitle()));
		Phone.press("Hearts");
		Phone.until(() -> "Hearts".equals(Phone.screen().getTitle()));
		ChoiceGroup list = (ChoiceGroup) ((Form) Phone.screen()).get(0);
		assertEquals("bob", list.getString(list.size() - 1));
		Phone.press("Back");
		Phone.until(() -> "Main Menu".equals(Phone.screen().getTitle()));
		Phone.press("Back");
		Phone.until(() -> Phone.screen() instanceof DisplayCanvas);
	}

	@Test
	public void n_exitZonePartsItAndClosesItsWindow() throws Exception
	{
		Phone.show(ZONE);
		Phone.press("Exit Zone");
		peer.expect("PART " + ZONE);
		assertFalse(Zappa.allwindows.contains(zone()));
		assertNull(zone());
	}

	@Test
	public void o_disconnectQuitsAndConnectStartsAfresh() throws Exception
	{
		Phone.send("/join " + ZONE);
		Phone.until(() -> zone() != null);
		Phone.show("peer");
		Phone.press("Exit Zone");
		peer.expect("QUIT :");
		Phone.until(() -> Phone.screen() == Zappa.menu && !Zappa.connected);
		assertTrue(Zappa.allwindows.isEmpty());
		Phone.press("Connect");
		Phone.until(() -> Phone.shows(Zappa.getConsole(), "001 tester2 "));
		assertFalse(Phone.shows(Zappa.getConsole(), "433"));
	}

	@Test
	public void p_buyAppShowsTheStorePage() throws Exception
	{
		Phone.onWindow("Buy App");
		Phone.until(() -> Phone.screen() instanceof TextBox);
		assertTrue(((TextBox) Phone.screen()).getString().startsWith("Not purchased"));
	}
}
