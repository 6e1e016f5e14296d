/*
 * Stand-in for the ExportTool program, the document renderer that the dashboard export runs as a
 * process and that cannot be had here. engine.export.ExportTool starts it through the launcher
 * stubs/exporttool/ExportTool (found under the exportToolContainerPath setting as
 * <version>/linux-x64/ExportTool) with one argument, the path of a .data file, and reads its exit
 * code: 0 when the file was written, 1 (with the cause on stderr) when it was not.
 *
 * The .data file is the JSON of RPExportDashboardObjectBase.toJson(). Read here:
 *   format        "xlsx", "pdf", "pptx" or "csv"
 *   title         the dashboard's title
 *   isLandscape   page orientation of pdf and pptx (default false)
 *   captures      [{ "title": ..., "image": PNG as base64 }]
 *   widgetsData   [{ "title": ..., "columns": [names], "rows": [[cell values]] }]
 * An item of either list may hold an image, a table or both. Everything else is ignored.
 *
 * It writes <data file>.out/<data file name less ".data">.<format>: the title, each item's title,
 * its image and its table, plainly (Apache POI for xlsx and pptx, PDFBox for pdf). A csv holds the
 * tables only, one after the other, a blank line between two.
 */
package exporttool;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xslf.usermodel.XSLFTable;
import org.apache.poi.xslf.usermodel.XSLFTableRow;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

public class ExportToolMain {
    private static final float MARGIN = 40;

    public static void main(String[] args) {
        if (args.length != 1) {
            System.err.println("usage: ExportTool <file.data>");
            System.exit(1);
        }
        try {
            System.out.println(export(new File(args[0])).getAbsolutePath());
        } catch (Exception e) {
            System.err.println("ExportTool failed: " + e);
            System.exit(1);
        }
    }

    static File export(File dataFile) throws IOException {
        JsonNode data = new ObjectMapper().readTree(dataFile);
        String format = data.path("format").asText("");
        String title = data.path("title").asText("");
        boolean landscape = data.path("isLandscape").asBoolean(false);
        List<JsonNode> items = new ArrayList<>();
        data.path("captures").forEach(items::add);
        data.path("widgetsData").forEach(items::add);

        File folder = new File(dataFile.getPath() + ".out");
        folder.mkdirs();
        File target = new File(folder, dataFile.getName().replaceFirst("\\.data$", "") + "." + format);
        try (OutputStream out = new FileOutputStream(target)) {
            switch (format) {
                case "xlsx": writeXlsx(title, items, out); break;
                case "pdf": writePdf(title, items, landscape, out); break;
                case "pptx": writePptx(title, items, landscape, out); break;
                case "csv": writeCsv(items, out); break;
                default: throw new IOException("Unsupported format: \"" + format + "\"");
            }
        } catch (IOException | RuntimeException e) {
            target.delete();
            throw e;
        }
        return target;
    }

    private static byte[] image(JsonNode item) {
        String img = item.path("image").asText("");
        return img.isEmpty() ? null : Base64.getDecoder().decode(img.substring(img.indexOf(',') + 1));
    }

    private static List<List<JsonNode>> table(JsonNode item) {
        List<List<JsonNode>> table = new ArrayList<>();
        if (!item.path("columns").isArray())
            return table;
        List<JsonNode> rows = new ArrayList<>();
        rows.add(item.path("columns"));
        item.path("rows").forEach(rows::add);
        for (JsonNode row : rows) {
            List<JsonNode> cells = new ArrayList<>();
            row.forEach(cells::add);
            table.add(cells);
        }
        return table;
    }

    private static String text(JsonNode cell) {
        return cell.isNull() ? "" : cell.asText();
    }

    private static void writeXlsx(String title, List<JsonNode> items, OutputStream out) throws IOException {
        try (XSSFWorkbook wb = new XSSFWorkbook()) {
            wb.getProperties().getCoreProperties().setTitle(title);
            for (JsonNode item : items) {
                String itemTitle = item.path("title").asText("");
                XSSFSheet sheet = wb.createSheet(sheetName(wb, itemTitle));
                sheet.createRow(0).createCell(0).setCellValue(itemTitle);
                int r = 1;
                for (List<JsonNode> cells : table(item)) {
                    XSSFRow row = sheet.createRow(r++);
                    for (int c = 0; c < cells.size(); c++) {
                        JsonNode v = cells.get(c);
                        if (v.isNumber())
                            row.createCell(c).setCellValue(v.asDouble());
                        else if (v.isBoolean())
                            row.createCell(c).setCellValue(v.asBoolean());
                        else if (!v.isNull())
                            row.createCell(c).setCellValue(v.asText());
                    }
                }
                byte[] img = image(item);
                if (img != null) {
                    XSSFClientAnchor anchor = wb.getCreationHelper().createClientAnchor();
                    anchor.setRow1(r + 1);
                    sheet.createDrawingPatriarch().createPicture(anchor, wb.addPicture(img, XSSFWorkbook.PICTURE_TYPE_PNG)).resize();
                }
            }
            if (wb.getNumberOfSheets() == 0)
                wb.createSheet().createRow(0).createCell(0).setCellValue(title);
            wb.write(out);
        }
    }

    private static String sheetName(XSSFWorkbook wb, String title) {
        String base = WorkbookUtil.createSafeSheetName(title.isBlank() ? "Sheet" : title);
        String name = base;
        for (int i = 2; wb.getSheet(name) != null; i++) {
            String suffix = " (" + i + ")";
            name = base.substring(0, Math.min(base.length(), 31 - suffix.length())) + suffix;
        }
        return name;
    }

    private static void writePdf(String title, List<JsonNode> items, boolean landscape, OutputStream out) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            doc.getDocumentInformation().setTitle(title);
            PdfWriter w = new PdfWriter(doc, landscape ? new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth()) : PDRectangle.A4);
            w.text(title, 18);
            for (JsonNode item : items) {
                w.text(item.path("title").asText(""), 14);
                byte[] img = image(item);
                if (img != null)
                    w.image(PDImageXObject.createFromByteArray(doc, img, "capture"));
                for (List<JsonNode> cells : table(item)) {
                    StringBuilder line = new StringBuilder();
                    for (JsonNode cell : cells)
                        line.append(line.length() > 0 ? " | " : "").append(text(cell));
                    w.text(line.toString(), 9);
                }
            }
            w.close();
            doc.save(out);
        }
    }

    /** Lays out lines and images top to bottom, starting a new page when one is full. */
    private static class PdfWriter {
        private final PDDocument doc;
        private final PDRectangle size;
        private final PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
        private PDPageContentStream cs;
        private float y;

        PdfWriter(PDDocument doc, PDRectangle size) {
            this.doc = doc;
            this.size = size;
        }

        private void ensure(float height) throws IOException {
            if (cs != null && y - height >= MARGIN)
                return;
            close();
            PDPage page = new PDPage(size);
            doc.addPage(page);
            cs = new PDPageContentStream(doc, page);
            y = size.getHeight() - MARGIN;
        }

        void text(String s, float fontSize) throws IOException {
            // Characters that the standard font cannot show become '?'; a line is cut at the margin.
            StringBuilder line = new StringBuilder();
            float width = size.getWidth() - 2 * MARGIN;
            for (char c : s.toCharArray()) {
                String ch = String.valueOf(c);
                try {
                    font.encode(ch);
                } catch (IllegalArgumentException e) {
                    ch = "?";
                }
                if (font.getStringWidth(line + ch) / 1000 * fontSize > width)
                    break;
                line.append(ch);
            }
            ensure(fontSize * 1.5f);
            cs.beginText();
            cs.setFont(font, fontSize);
            cs.newLineAtOffset(MARGIN, y - fontSize);
            cs.showText(line.toString());
            cs.endText();
            y -= fontSize * 1.5f;
        }

        void image(PDImageXObject img) throws IOException {
            float scale = Math.min(1, Math.min((size.getWidth() - 2 * MARGIN) / img.getWidth(), (size.getHeight() - 2 * MARGIN) / img.getHeight()));
            float w = img.getWidth() * scale, h = img.getHeight() * scale;
            ensure(h + 10);
            cs.drawImage(img, MARGIN, y - h, w, h);
            y -= h + 10;
        }

        void close() throws IOException {
            if (cs != null)
                cs.close();
        }
    }

    private static void writePptx(String title, List<JsonNode> items, boolean landscape, OutputStream out) throws IOException {
        try (XMLSlideShow ppt = new XMLSlideShow()) {
            Dimension page = landscape ? new Dimension(960, 540) : new Dimension(540, 960);
            ppt.setPageSize(page);
            ppt.getProperties().getCoreProperties().setTitle(title);
            slideTitle(ppt.createSlide(), title, page, 32);
            Rectangle2D body = new Rectangle2D.Double(20, 80, page.width - 40, page.height - 100);
            for (JsonNode item : items) {
                XSLFSlide slide = ppt.createSlide();
                slideTitle(slide, item.path("title").asText(""), page, 24);
                byte[] img = image(item);
                List<List<JsonNode>> rows = table(item);
                if (img != null) {
                    XSLFPictureData pd = ppt.addPicture(img, PictureData.PictureType.PNG);
                    Dimension d = pd.getImageDimension();
                    double scale = Math.min(1, Math.min(body.getWidth() / d.width, body.getHeight() / d.height));
                    slide.createPicture(pd).setAnchor(new Rectangle2D.Double(body.getX(), body.getY(), d.width * scale, d.height * scale));
                    if (!rows.isEmpty()) {
                        // The table goes on a slide of its own, under the same title.
                        slide = ppt.createSlide();
                        slideTitle(slide, item.path("title").asText(""), page, 24);
                    }
                }
                if (!rows.isEmpty()) {
                    XSLFTable table = slide.createTable();
                    for (List<JsonNode> cells : rows) {
                        XSLFTableRow row = table.addRow();
                        for (JsonNode cell : cells)
                            row.addCell().setText(text(cell)).setFontSize(10.0);
                    }
                    for (int c = 0; c < table.getNumberOfColumns(); c++)
                        table.setColumnWidth(c, body.getWidth() / table.getNumberOfColumns());
                    table.setAnchor(body);
                }
            }
            ppt.write(out);
        }
    }

    private static void slideTitle(XSLFSlide slide, String text, Dimension page, double fontSize) {
        var box = slide.createTextBox();
        box.setAnchor(new Rectangle2D.Double(20, 20, page.width - 40, 50));
        box.setText(text).setFontSize(fontSize);
    }

    private static void writeCsv(List<JsonNode> items, OutputStream out) {
        PrintWriter w = new PrintWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8));
        boolean first = true;
        for (JsonNode item : items) {
            List<List<JsonNode>> rows = table(item);
            if (rows.isEmpty())
                continue;
            if (!first)
                w.print("\r\n");
            first = false;
            for (List<JsonNode> cells : rows) {
                StringBuilder line = new StringBuilder();
                for (int c = 0; c < cells.size(); c++) {
                    String v = text(cells.get(c));
                    if (v.matches("(?s).*[,\"\r\n].*"))
                        v = "\"" + v.replace("\"", "\"\"") + "\"";
                    line.append(c > 0 ? "," : "").append(v);
                }
                w.print(line + "\r\n");
            }
        }
        w.flush();
    }
}
