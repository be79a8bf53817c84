// Stand-in for the portal client's panel framework: the dialog that owns a panel.
package candle.kjr.panel;

public interface CPanelDialog
{
}
