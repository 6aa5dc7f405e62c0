/*
 * Returns one shared scan manager. The first call's api value picks the type, later arguments are
 * ignored, and unknown values yield MsscTaramaMgr.
 */
package tr.com.zalbevo.edys.tarama.manager;

public class TaramaManagerFactory {
	private static TaramaMgr instance = null;
	
	public static TaramaMgr getTaramaMgr(String api){
		if (instance == null) {
			if (api.equals("morena"))
				instance = new MorenaTaramaMgr();
			else if(api.equals("mock"))
				instance = new MockTaramaMgr();
			else 
				instance = new MsscTaramaMgr();
		}
		return instance;
	}
}
