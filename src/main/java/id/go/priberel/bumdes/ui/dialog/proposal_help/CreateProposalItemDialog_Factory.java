/*
 * Builds CreateProposalItemDialog instances, giving each a no-argument callback that returns Unit
 * and is named for running after a proposal help item is created. The callback provider is
 * resolved on every get() call, so each new dialog gets whatever callback the provider yields at
 * that time.
 */
package id.go.priberel.bumdes.ui.dialog.proposal_help;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CreateProposalItemDialog_Factory implements Factory<CreateProposalItemDialog> {
  private final Provider<Function0<Unit>> onProposalHelpItemCreatedProvider;

  public CreateProposalItemDialog_Factory(
      Provider<Function0<Unit>> onProposalHelpItemCreatedProvider) {
    this.onProposalHelpItemCreatedProvider = onProposalHelpItemCreatedProvider;
  }

  @Override
  public CreateProposalItemDialog get() {
    return new CreateProposalItemDialog(onProposalHelpItemCreatedProvider.get());
  }

  public static CreateProposalItemDialog_Factory create(
      Provider<Function0<Unit>> onProposalHelpItemCreatedProvider) {
    return new CreateProposalItemDialog_Factory(onProposalHelpItemCreatedProvider);
  }
}
