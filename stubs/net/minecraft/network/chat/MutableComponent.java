// Stand-in for Minecraft's MutableComponent: a literal text, or a translation key looked up in the
// mod's assets/aero_client/lang/en_us.json with its %s arguments; an unknown key shows as itself.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;

/**
 * Holds only text, key, arguments and style, without Minecraft's appended siblings; translations
 * come from the mod's own English file, read once, with no resource packs or other languages.
 */
public record MutableComponent(String text, boolean translatable, Object[] args, Style style) implements Component {
    private static final Map<String, String> LANGUAGE = loadLanguage();

    public MutableComponent withStyle(ChatFormatting format) {
        return withStyle(style -> style.applyFormat(format));
    }

    public MutableComponent withStyle(Style style) {
        return withStyle(current -> style.applyTo(current));
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        return new MutableComponent(text, translatable, args, change.apply(style));
    }

    @Override
    public String getString() {
        if (!translatable) {
            return text;
        }
        Object[] values = Arrays.stream(args).map(arg -> arg instanceof Component part ? part.getString() : arg).toArray();
        return String.format(Locale.ROOT, LANGUAGE.getOrDefault(text, text), values);
    }

    @Override
    public Style getStyle() {
        return style;
    }

    private static Map<String, String> loadLanguage() {
        try (Reader reader = new InputStreamReader(
                MutableComponent.class.getResourceAsStream("/assets/aero_client/lang/en_us.json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, new TypeToken<Map<String, String>>() { }.getType());
        } catch (Exception exception) {
            return Map.of();
        }
    }
}
