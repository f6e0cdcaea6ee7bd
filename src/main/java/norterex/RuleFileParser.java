/*
 * Builds a rule file from text. createFile picks the file class and createEntry picks the line
 * class for the RuleFileType. Every line read is trimmed, turned to bytes, decoded by the codec
 * and stored as a new entry through setText. Blank lines are kept as entries too, so the order and
 * count of lines survive. The reader is closed in a finally block whether parsing succeeds or
 * fails.
 */
package norterex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import lombok.SneakyThrows;

public class RuleFileParser
{

    @SneakyThrows
    public static IgnoreLine parseIgnore(String name, Reader reader, Codec codec)
    {
        try
        {
            // For GIT_IGNORE, createFile returns an IgnoreLine, which is the type this cast
            // expects.
            return (IgnoreLine)parseFile(name, reader, RuleFileType.GIT_IGNORE, codec);
        }
        catch (IOException e)
        {
            throw AppException.wrap(e);
        }
    }

    @SneakyThrows
    public static AttributesFile parseAttributes(String name, Reader reader, Codec codec)
    {
        try
        {
            return (AttributesFile)parseFile(name, reader, RuleFileType.GIT_ATTRIBUTES, codec);
        }
        catch (IOException e)
        {
            throw AppException.wrap(e);
        }
    }

    private static RuleFile parseFile(String name, Reader reader, RuleFileType fileType, Codec codec)
            throws IOException, AppException
    {
        RuleFile result = createFile(name, fileType);
        BufferedReader in = new BufferedReader(reader);

        try
        {
            return readLines(result, in, fileType, codec);
        }
        finally
        {
            // Closing the BufferedReader also closes the Reader that was passed in.
            in.close();
        }
    }

    private static RuleFile readLines(RuleFile result, BufferedReader in, RuleFileType fileType, Codec codec)
            throws IOException, AppException
    {
        String line;
        while ((line = in.readLine()) != null)
        {
            // Trimming drops leading and trailing blanks first. String.getBytes() then uses the
            // platform default charset to produce the bytes the codec decodes.
            String decoded = codec.decode(line.trim().getBytes());
            AbstractIgnoreEntry entry = createEntry(fileType);
            entry.setText(decoded);
            result.addEntry(entry);
        }

        return result;
    }

    private static RuleFile createFile(String path, RuleFileType fileType)
    {
        switch (fileType)
        {
            case GIT_IGNORE:
                return new IgnoreLine(path);
            case GIT_ATTRIBUTES:
                return new AttributesFile(path);
            default:
                // Any RuleFileType without a case here throws UnsupportedOperationException.
                throw new UnsupportedOperationException();
        }
    }

    private static AbstractIgnoreEntry createEntry(RuleFileType fileType)
    {
        switch (fileType)
        {
            case GIT_IGNORE:
                return new IgnoreEntry();
            case GIT_ATTRIBUTES:
                return new AttributeLine();
            default:
                throw new UnsupportedOperationException();
        }
    }
}
