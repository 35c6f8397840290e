/*
 * Describes how exported data is written as text files: output format, target directory, file-name
 * pattern, writer, per-file size and record limits, and compression. Jackson binds the fields and
 * the annotated setters, skips auto-detected getters and setters, leaves out null fields when
 * writing and ignores unknown JSON keys. Bean Validation annotations bound string lengths and the
 * two minimum limits.
 */
package com.huawei.netmatrix.unicbb.proxy.rmservice.request.export;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.Valid;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 *
 * NCE-FM接口暴露导出相关参数封装
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TextExportConfig {

    /**
     * Each constant maps to its own uppercase name in JSON; the constructor defaults the format to
     * CSV.
     */
    public enum FormatEnum {

        /** CSV */
        @JsonProperty("CSV")
        CSV,
        /** JSON */
        @JsonProperty("JSON")
        JSON,
        /** XML */
        @JsonProperty("XML")
        XML
    }

    /**
     * NULL is an ordinary constant written as the string "NULL", not a JSON null; the constructor
     * defaults compression to ZIP.
     */
    public enum CompressedEnum {

        /** ZIP */
        @JsonProperty("ZIP")
        ZIP,
        /** NULL */
        @JsonProperty("NULL")
        NULL
    }

    /** 自动导出文件大小门限有效下限值 */
    private static final int FILE_SIZE = 100;

    /** 自动导出文件记录数有效下限 */
    private static final int FILE_RECORD_SIZE = 50000;

    @JsonProperty("format")
    private FormatEnum format;

    /**
     * Validation requires a non-null value of at most 200 characters; the empty string set by the
     * constructor passes both checks.
     */
    @JsonProperty("directory")
    @Size(max = 200)
    @NotNull
    @Valid
    private String directory;

    @JsonProperty("fileNameFormat")
    @Size(max = 100)
    @Valid
    private String fileNameFormat = "$mappingModel-$version-$YYYYMMDDHHMM-$serial";

    /**
     * Follows the same rules as directory: non-null, at most 200 characters, and empty by default.
     */
    @JsonProperty("fileWriter")
    @Size(max = 200)
    @NotNull
    @Valid
    private String fileWriter;

    @JsonProperty("maxFileSize")
    @Min(FILE_SIZE)
    @Valid
    private int maxFileSize = FILE_SIZE;

    @JsonProperty("maxFileRecordCount")
    @Min(FILE_RECORD_SIZE)
    @Valid
    private int maxFileRecordCount = FILE_RECORD_SIZE;

    @JsonProperty("compressed")
    private CompressedEnum compressed;

    /**
     * Presets the defaults, so a config read from partial JSON keeps CSV, ZIP and empty strings
     * for any keys it lacks.
     */
    public TextExportConfig() {
        format = FormatEnum.CSV;
        fileWriter = "";
        directory = "";
        compressed = CompressedEnum.ZIP;
    }

    /**
     * @param format the format to set
     */
    @JsonProperty("format")
    public void setFormat(FormatEnum format) {
        this.format = format;
    }

    /**
     * @param directory the directory to set
     */
    @JsonProperty("directory")
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * @param fileNameFormat the fileNameFormat to set
     */
    @JsonProperty("fileNameFormat")
    public void setFileNameFormat(String fileNameFormat) {
        this.fileNameFormat = fileNameFormat;
    }

    /**
     * @param fileWriter the fileWriter to set
     */
    @JsonProperty("fileWriter")
    public void setFileWriter(String fileWriter) {
        this.fileWriter = fileWriter;
    }

    /**
     * @param maxFileSize the maxFileSize to set
     */
    @JsonProperty("maxFileSize")
    public void setMaxFileSize(int maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    /**
     * @param maxFileRecordCount the maxFileRecordCount to set
     */
    @JsonProperty("maxFileRecordCount")
    public void setMaxFileRecordCount(int maxFileRecordCount) {
        this.maxFileRecordCount = maxFileRecordCount;
    }

    /**
     * @param compressed the compressed to set
     */
    @JsonProperty("compressed")
    public void setCompressed(CompressedEnum compressed) {
        this.compressed = compressed;
    }

    /**
     * @return the format
     */
    public FormatEnum getFormat() {
        return format;
    }

    /**
     * @return the directory
     */
    public String getDirectory() {
        return directory;
    }

    /**
     * @return the fileNameFormat
     */
    public String getFileNameFormat() {
        return fileNameFormat;
    }

    /**
     * @return the fileWriter
     */
    public String getFileWriter() {
        return fileWriter;
    }

    /**
     * @return the maxFileSize
     */
    public int getMaxFileSize() {
        return maxFileSize;
    }

    /**
     * @return the maxFileRecordCount
     */
    public int getMaxFileRecordCount() {
        return maxFileRecordCount;
    }

    /**
     * @return the compressed
     */
    public CompressedEnum getCompressed() {
        return compressed;
    }
}
