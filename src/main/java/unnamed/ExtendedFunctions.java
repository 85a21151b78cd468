package unnamed;

/**
 * Holds the Send command that a Channel makes.
 */
public class ExtendedFunctions
{
	static com.sun.lwuit.Command sendCommand;
}
