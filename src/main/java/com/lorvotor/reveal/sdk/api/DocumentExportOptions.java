/*
 * Holds the document-level export settings as plain fields behind the IDocumentExportOptions
 * getters and setters. It can be built from any IExportOptions by copying whichever document and
 * init-script values that source exposes, while the base ExportOptions keeps the settings shared
 * by every format.
 */
package com.lorvotor.reveal.sdk.api;

/**
 * Options shared by the document formats (PDF, PowerPoint): the document properties, the
 * orientation, the header logo, the shapes' color and the script run before rendering.
 */
public class DocumentExportOptions extends ExportOptions implements IDocumentExportOptions {
    private String author;
    private String company;
    private boolean isLandscape;
    private byte[] logo;
    /**
     * 0 until set; the int is stored exactly as given, with no range check.
     */
    private int color;
    private String initScript;

    /**
     * Initializes a new instance of DocumentExportOptions.
     */
    public DocumentExportOptions() {
        super();
    }

    /**
     * Initializes a new instance of DocumentExportOptions by using IExportOptions: the common
     * options, and the document options and init script where the source has them.
     * @param options IExportOptions
     */
    public DocumentExportOptions(IExportOptions options) {
        // The base constructor copies the common options first. The two instanceof checks are
        // independent, so a source that implements only IInitScriptProviderExportOptions still
        // passes its script, while the document fields keep their defaults (null, false, 0).
        super(options);
        if (options instanceof IDocumentExportOptions) {
            IDocumentExportOptions documentOptions = (IDocumentExportOptions) options;
            author = documentOptions.getAuthor();
            company = documentOptions.getCompany();
            isLandscape = documentOptions.getIsLandscape();
            // The array that getLogo returned is kept itself, not copied, so later changes to that
            // array also show here.
            logo = documentOptions.getLogo();
            color = documentOptions.getColor();
        }
        if (options instanceof IInitScriptProviderExportOptions) {
            initScript = ((IInitScriptProviderExportOptions) options).getInitScript();
        }
    }

    @Override
    public String getAuthor() { return author; }
    @Override
    public void setAuthor(String author) { this.author = author; }

    @Override
    public String getCompany() { return company; }
    @Override
    public void setCompany(String company) { this.company = company; }

    @Override
    public boolean getIsLandscape() { return isLandscape; }
    @Override
    public void setIsLandscape(boolean isLandscape) { this.isLandscape = isLandscape; }

    @Override
    public byte[] getLogo() { return logo; }
    @Override
    public void setLogo(byte[] logo) { this.logo = logo; }

    @Override
    public int getColor() { return color; }
    @Override
    public void setColor(int color) { this.color = color; }

    @Override
    public String getInitScript() { return initScript; }
    @Override
    public void setInitScript(String script) { initScript = script; }
}
