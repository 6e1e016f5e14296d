/*
 * Supplies a Playwright Page each time create is called.
 */
package com.lorvotor.reveal.engine.export;

import com.microsoft.playwright.Page;

public interface IPlaywrightPageFactory {
	Page create();
}
