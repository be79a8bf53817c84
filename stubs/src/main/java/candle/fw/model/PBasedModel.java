// Stand-in for the portal client's data model: the base of the models a workspace view shows.
package candle.fw.model;

public class PBasedModel
{
}
