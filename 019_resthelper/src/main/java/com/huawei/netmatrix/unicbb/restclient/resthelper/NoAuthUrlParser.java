/*
 * Decides whether a request URL may skip authentication by prefix-matching it against the keys of
 * a properties file under the application's etc/restconf directory. The single instance loads the
 * file once, when the class initialises, and every isNoAuthUrl call reads that same key set; a
 * missing file leaves the set empty so nothing matches.
 */
package com.huawei.netmatrix.unicbb.restclient.resthelper;

import com.huawei.bsp.deploy.util.DefaultEnvUtil;
import com.huawei.netmatrix.unicbb.util.file.FileUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class NoAuthUrlParser {
  private static final String URL_NO_AUTH_FILE = "no_auth_url.properties";

  private static final Logger LOGGER = LoggerFactory.getLogger(NoAuthUrlParser.class);

  private static final NoAuthUrlParser INSTANCE = new NoAuthUrlParser();

  private final Set<Object> urlSet;

  private NoAuthUrlParser() {
    String filePath =
        getEtcFilePath() + File.separator + "restconf" + File.separator + URL_NO_AUTH_FILE;
    File file = new File(filePath);
    if (file.exists()) {
      Properties prop = FileUtils.readPropertiesFile(filePath);
      // Only the property keys are used as URL prefixes; their values are ignored.
      urlSet = prop.keySet();
      LOGGER.warn("Load {} no_auth_url.properties", DefaultEnvUtil.getAppName());
    } else {
      urlSet = new HashSet<>();
      LOGGER.warn("Cannot find no_auth_url.properties");
    }
  }

  public static NoAuthUrlParser getInstance() {
    return INSTANCE;
  }

  private String getEtcFilePath() {
    return DefaultEnvUtil.getAppRoot() + File.separator + "etc";
  }

  /**
   * Prefix match: key "/rest/login" matches "/rest/login/v1". url must be non-null once any key
   * is loaded.
   */
  public boolean isNoAuthUrl(String url) {
    for (Object o : urlSet) {
      if (url.startsWith((String) o)) {
        return true;
      }
    }
    // Reached when no key is a prefix of the URL, including whenever the set is empty.
    return false;
  }
}
