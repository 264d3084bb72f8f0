/*
 * Describes one MTOP request as plain public fields: a fixed API name and version, two false
 * flags, an unset variable map and a default floor id.
 */
package com.taobao.alimama.bc.net.request;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BCCpsTraceSendRequest implements IMTOPDataObject{
  public String API_NAME = "mtop.alimama.union.xt.biz.open.api.entry.up";

  public String VERSION = "1.0";

  public boolean NEED_ECODE=false;

  public boolean NEED_SESSION=false;

  public String variableMap=null;

  public String floorId="29308";

}
