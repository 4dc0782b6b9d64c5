/*
 * Fills the injected DataManager field of OnBoardingOneFragment. injectMembers asks the provider
 * for a value on each call and hands it to the static injectMDataManager, which writes the
 * package-visible field directly.
 */
package gov.dorlelor.oem.notifynyc.ui.onBoarding;

import dagger.MembersInjector;

import gov.dorlelor.oem.notifynyc.data.DataManager;

import javax.inject.Provider;

public final class OnBoardingOneFragment_MembersInjector
    implements MembersInjector<OnBoardingOneFragment> {
  private final Provider<DataManager> mDataManagerProvider;

  public OnBoardingOneFragment_MembersInjector(Provider<DataManager> mDataManagerProvider) {
    this.mDataManagerProvider = mDataManagerProvider;
  }

  public static MembersInjector<OnBoardingOneFragment> create(
      Provider<DataManager> mDataManagerProvider) {
    return new OnBoardingOneFragment_MembersInjector(mDataManagerProvider);
  }

  @Override
  public void injectMembers(OnBoardingOneFragment instance) {
    injectMDataManager(instance, mDataManagerProvider.get());
  }

  /**
   * The field is set as given, with no null check.
   */
  public static void injectMDataManager(OnBoardingOneFragment instance, DataManager mDataManager) {
    instance.mDataManager = mDataManager;
  }
}
