/*
 * Supplies ProposalHelpItemAdapter instances to Dagger by holding a provider for the item list and
 * one for the click callback. Each time get() runs, it resolves both and passes them to the
 * adapter's constructor in that order.
 */
package id.go.priberel.bumdes.ui.company.support;

import dagger.internal.Factory;

import id.go.priberel.bumdes.database.scheme.ProposalHelpItem;

import java.util.List;

import javax.inject.Provider;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProposalHelpItemAdapter_Factory implements Factory<ProposalHelpItemAdapter> {
  private final Provider<List<ProposalHelpItem>> itemsProvider;

  /**
   * The callback receives an item and a Boolean and returns Kotlin Unit, which is how a
   * two-argument Kotlin lambda appears from Java.
   */
  private final Provider<Function2<? super ProposalHelpItem, ? super Boolean, Unit>> onClickProvider;

  public ProposalHelpItemAdapter_Factory(Provider<List<ProposalHelpItem>> itemsProvider,
      Provider<Function2<? super ProposalHelpItem, ? super Boolean, Unit>> onClickProvider) {
    this.itemsProvider = itemsProvider;
    this.onClickProvider = onClickProvider;
  }

  @Override
  public ProposalHelpItemAdapter get() {
    return new ProposalHelpItemAdapter(itemsProvider.get(), onClickProvider.get());
  }

  public static ProposalHelpItemAdapter_Factory create(
      Provider<List<ProposalHelpItem>> itemsProvider,
      Provider<Function2<? super ProposalHelpItem, ? super Boolean, Unit>> onClickProvider) {
    return new ProposalHelpItemAdapter_Factory(itemsProvider, onClickProvider);
  }
}
