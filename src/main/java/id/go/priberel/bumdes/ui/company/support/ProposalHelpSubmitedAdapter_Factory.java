/*
 * Creates ProposalHelpSubmitedAdapter objects for Dagger from two stored providers, one for the
 * list of submitted proposal data and one for the click handler. Each get() pulls a value from
 * each provider and builds a new adapter.
 */
package id.go.priberel.bumdes.ui.company.support;

import dagger.internal.Factory;

import id.go.priberel.bumdes.api.ResponseData;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ProposalHelpSubmitedAdapter_Factory implements Factory<ProposalHelpSubmitedAdapter> {
  private final Provider<List<ResponseData.SubmitedProposalHelp.Data>> proposalsProvider;

  /**
   * A single-argument Kotlin callback taking one submitted proposal entry; the wildcard also
   * accepts a handler written for a supertype of that entry.
   */
  private final Provider<Function1<? super ResponseData.SubmitedProposalHelp.Data, Unit>> onClickProvider;

  public ProposalHelpSubmitedAdapter_Factory(
      Provider<List<ResponseData.SubmitedProposalHelp.Data>> proposalsProvider,
      Provider<Function1<? super ResponseData.SubmitedProposalHelp.Data, Unit>> onClickProvider) {
    this.proposalsProvider = proposalsProvider;
    this.onClickProvider = onClickProvider;
  }

  @Override
  public ProposalHelpSubmitedAdapter get() {
    // The list comes first and the handler second, matching the order of the adapter's
    // constructor.
    return new ProposalHelpSubmitedAdapter(proposalsProvider.get(), onClickProvider.get());
  }

  public static ProposalHelpSubmitedAdapter_Factory create(
      Provider<List<ResponseData.SubmitedProposalHelp.Data>> proposalsProvider,
      Provider<Function1<? super ResponseData.SubmitedProposalHelp.Data, Unit>> onClickProvider) {
    return new ProposalHelpSubmitedAdapter_Factory(proposalsProvider, onClickProvider);
  }
}
