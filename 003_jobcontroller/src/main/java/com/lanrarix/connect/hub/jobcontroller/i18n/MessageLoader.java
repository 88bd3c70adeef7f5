package com.lanrarix.connect.hub.jobcontroller.i18n;

import com.melrotra.util.i18n.runtime.I18N;

/**
 * Provides access to the {@link Messages} interface.
 */
public class MessageLoader {

  /**
   * Created eagerly when the class loads, so every caller shares this one Messages instance.
   */
  private static MessageLoader singleInstance = new MessageLoader();
  private Messages messages;

  /* private to enforce singleton */
  private MessageLoader() {
    messages = (Messages) I18N.get(Messages.class);
  }


  public static MessageLoader getSingleInstance() {
    return singleInstance;
  }

  public Messages getMessage() {
    return messages;
  }
}
