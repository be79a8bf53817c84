// Stand-in for the portal client's resource ids, which the plug-in's dialogs implement.
package candle.fw.resources;

public interface KfwIds
{
}
