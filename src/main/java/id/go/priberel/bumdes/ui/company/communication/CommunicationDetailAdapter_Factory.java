/*
 * Creates CommunicationDetailAdapter instances for Dagger from three providers: a Context, the
 * list of reply items and a click callback that takes one reply. Each get() call pulls a value
 * from every provider and passes them to the adapter constructor in that order, so each call
 * yields a new adapter.
 */
package id.go.priberel.bumdes.ui.company.communication;

import android.content.Context;

import dagger.internal.Factory;

import id.go.priberel.bumdes.api.ResponseData;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CommunicationDetailAdapter_Factory implements Factory<CommunicationDetailAdapter> {
  private final Provider<Context> contextProvider;

  private final Provider<List<ResponseData.DetailCommunication.ReplyData>> listProvider;

  /**
   * The wildcard lets a callback declared for ReplyData or any of its supertypes be supplied.
   */
  private final Provider<Function1<? super ResponseData.DetailCommunication.ReplyData, Unit>> onClickProvider;

  public CommunicationDetailAdapter_Factory(Provider<Context> contextProvider,
      Provider<List<ResponseData.DetailCommunication.ReplyData>> listProvider,
      Provider<Function1<? super ResponseData.DetailCommunication.ReplyData, Unit>> onClickProvider) {
    this.contextProvider = contextProvider;
    this.listProvider = listProvider;
    this.onClickProvider = onClickProvider;
  }

  @Override
  public CommunicationDetailAdapter get() {
    return new CommunicationDetailAdapter(contextProvider.get(), listProvider.get(), onClickProvider.get());
  }

  /**
   * Static entry point that only wraps the providers; nothing is resolved until get() is called.
   */
  public static CommunicationDetailAdapter_Factory create(Provider<Context> contextProvider,
      Provider<List<ResponseData.DetailCommunication.ReplyData>> listProvider,
      Provider<Function1<? super ResponseData.DetailCommunication.ReplyData, Unit>> onClickProvider) {
    return new CommunicationDetailAdapter_Factory(contextProvider, listProvider, onClickProvider);
  }
}
