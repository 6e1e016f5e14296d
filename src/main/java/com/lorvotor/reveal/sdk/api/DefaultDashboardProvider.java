package com.lorvotor.reveal.sdk.api;

/**
 * DefaultDashboardProvider is a type of RVDashboardProvider registered by default.
 * Its dashboard-not-found error message notes that.
 */
public class DefaultDashboardProvider extends RVDashboardProvider
{
	final String _additionalErrorMessageNote = " NOTE: this provider was registered by default since you didn't register one explicitly in your AddReveal() call.";

	@Override
	protected String GetDashboardNotFoundErrorMessage(String dashboardId){
		// The note is appended after the base provider's message, so the base text always comes
		// first.
		return super.GetDashboardNotFoundErrorMessage(dashboardId) + _additionalErrorMessageNote;
	}
}
