/*
 * Creates CommunicationListAdapter instances for Dagger from a Context provider, a provider of the
 * communication Data list and a provider of a click callback for one Data item. On each get() it
 * reads all three providers in that order and hands the values to a new adapter.
 */
package id.go.priberel.bumdes.ui.company.communication;

import android.content.Context;

import dagger.internal.Factory;

import id.go.priberel.bumdes.api.ResponseData;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CommunicationListAdapter_Factory implements Factory<CommunicationListAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<List<ResponseData.CommunicationResponse.Data>> listProvider;

  /**
   * The ? super bound accepts a callback declared for Data or any of its supertypes.
   */
  private final Provider<Function1<? super ResponseData.CommunicationResponse.Data, Unit>> onClickProvider;

  public CommunicationListAdapter_Factory(Provider<Context> contextProvider,
      Provider<List<ResponseData.CommunicationResponse.Data>> listProvider,
      Provider<Function1<? super ResponseData.CommunicationResponse.Data, Unit>> onClickProvider) {
    this.contextProvider = contextProvider;
    this.listProvider = listProvider;
    this.onClickProvider = onClickProvider;
  }

  @Override
  public CommunicationListAdapter get() {
    return new CommunicationListAdapter(contextProvider.get(), listProvider.get(), onClickProvider.get());
  }

  /**
   * Only stores the providers; values are fetched later, once per get().
   */
  public static CommunicationListAdapter_Factory create(Provider<Context> contextProvider,
      Provider<List<ResponseData.CommunicationResponse.Data>> listProvider,
      Provider<Function1<? super ResponseData.CommunicationResponse.Data, Unit>> onClickProvider) {
    return new CommunicationListAdapter_Factory(contextProvider, listProvider, onClickProvider);
  }
}
