/*
 * Copyright (c) ${year} ${vendor}. All Rights Reserved.
 * Generated ${date} by ${author}.
 */
package ${package}.util;

/**
 * ${basePrefix}HttpUtil sends the HTTP requests of the ${moduleName} driver.
 */
public class ${basePrefix}HttpUtil
  extends Object
{
#if network.hasHttpCommConfig
  public static String get(String url) { return ""; }
#endif
}
