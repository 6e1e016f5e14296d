/*
 * Browser abstraction that loads a URL and evaluates a script function on a selected element with
 * export type, size and colour options. It also captures screenshots with minimum shape
 * dimensions.
 */
package com.lorvotor.reveal.engine.export;

public interface IWebBrowser {
	public Object evaluateFunctionInPage(final String url,
			final String functionToEvaluateInPage,
			final String selector,
			final String exportType,
			final int width, final int height,
			final String backgroundColor,
			final int shapeMinDimension,
			final String options
	) throws Exception;

	public String takeScreenshot(final String backgroundColor,
			final int shapeMinimumWidth,
			final int shapeMinimumHeight) throws Exception;

}
