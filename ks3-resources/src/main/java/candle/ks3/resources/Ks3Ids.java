package candle.ks3.resources;

/**
 * Resource ids of the plug-in; its dialogs and handlers implement it.
 */
public interface Ks3Ids
{
}
