/*
 * Extends SignedRequest2 so that a request built by either constructor carries a fixed sourcecode
 * parameter, added right after the superclass constructor runs.
 */
package com.draleno.transfarwallet.account;

import com.obrenor.raapi.implement.ClientForAndroid;

public class SignedRequest extends SignedRequest2 {
  public SignedRequest(final int uriId) {
    super(uriId);
    this.putParam("sourcecode", (Object) "1011010101");
  }
  
  public SignedRequest(final int uriId, final ClientForAndroid caRequest) {
    super(uriId, caRequest);
    this.putParam("sourcecode", (Object) "1011010101");
  }
}
