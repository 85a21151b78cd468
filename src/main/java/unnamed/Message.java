package unnamed;

/**
 * A line of a chat window.
 */
public class Message
{
	/**
	 * The text as shown.
	 */
	String text;

	/**
	 * 1 a chat line, 2 an action line, 3 an information line.
	 */
	private int type;

	public Message(String text, int type)
	{
		this.text = text;
		this.type = type;
	}

	public int getType()
	{
		return type;
	}
}
