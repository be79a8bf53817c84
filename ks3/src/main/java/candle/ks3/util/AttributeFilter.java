package candle.ks3.util;

import candle.fw.model.Attribute;

/**
 * Decides which attributes a dialog offers: the attribute to keep (maybe changed), or null to drop it.
 */
public interface AttributeFilter
{
 /**
  * Callers must test for null, which means the attribute is left out.
  */
 public Attribute filterAttribute(Attribute attribute);
}
