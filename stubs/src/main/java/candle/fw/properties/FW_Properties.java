// Stand-in for the portal client's property ids, which the plug-in's dialogs implement.
package candle.fw.properties;

public interface FW_Properties
{
}
