// Stand-in for the portal client's user manager: the signed-on user comes from the settings
// ks3.user.name, ks3.user.id and ks3.user.permissions (permission paths, comma separated).
package candle.fw.model;

import java.util.Arrays;
import java.util.List;

public class UserManager
{
	public static User getCurrentUser()
	{
		return new User();
	}

	public static class User
	{
		public String getName()
		{
			return System.getProperty("ks3.user.name", System.getProperty("user.name"));
		}

		public String getUserId()
		{
			return System.getProperty("ks3.user.id", getName());
		}

		public boolean hasPermission(String path)
		{
			List<String> held = Arrays.asList(System.getProperty("ks3.user.permissions", "").split("\\s*,\\s*"));
			return held.contains(path);
		}
	}
}
