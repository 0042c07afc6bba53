/*
 * Supplies a ProgressDialog per get() by reading the one stored message provider, so each call
 * gets a new dialog and a freshly fetched message.
 */
package id.go.priberel.bumdes.ui.dialog.common;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProgressDialog_Factory implements Factory<ProgressDialog> {
  private final Provider<String> messageProvider;

  public ProgressDialog_Factory(Provider<String> messageProvider) {
    this.messageProvider = messageProvider;
  }

  @Override
  public ProgressDialog get() {
    return new ProgressDialog(messageProvider.get());
  }

  public static ProgressDialog_Factory create(Provider<String> messageProvider) {
    return new ProgressDialog_Factory(messageProvider);
  }
}
