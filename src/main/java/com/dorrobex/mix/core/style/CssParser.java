package com.dorrobex.mix.core.style;

import com.dorrobex.mix.core.exception.MessageException;
import com.dorrobex.mix.core.selector.ClassSelector;
import com.dorrobex.mix.core.selector.IdSelector;
import com.dorrobex.mix.core.selector.Selector;
import com.dorrobex.mix.core.selector.TypeSelector;
import com.dorrobex.mix.core.selector.UniversalSelector;
import com.dorrobex.mix.core.style2.StyleSheet;
import com.dorrobex.mix.core.syntax.SyntaxErrorDispatcher;
import com.dorrobex.mix.core.util.Environment;
import com.dorrobex.mix.core.util.StringCharStream;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses a wxss style sheet into a {@link StyleSheet}: rules with type, .class, #id and *
 * selectors, comma groups, descendant and child combinators, and "@import". Compound selectors
 * (a.b), pseudo-classes and other at-rules are reported as errors and skipped. Each declaration
 * goes through {@link StyleParser}, so background-* and border-* of a rule merge into one
 * "background" value.
 */
public class CssParser {

    /** Receives the style sheets named by @import. */
    public interface Listener {
        void loadStyle(String link, StyleSheet styleSheet);
    }

    private final CssLexer lexer;
    private final SyntaxErrorDispatcher errors;
    private Listener listener;
    // current token, always the one the lexer returned last
    private Token token;

    public CssParser(CssLexer lexer) {
        this.lexer = lexer;
        this.errors = new SyntaxErrorDispatcher(lexer);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Adds the rules of the sheet to styleSheet in source order. A syntax error skips the bad
     * declaration or rule; the 31st error throws MessageException. The end of the input inside a
     * rule ends parsing quietly, keeping what was parsed.
     */
    public void parse(StyleSheet styleSheet) throws EOFException, MessageException {
        // Primes token with the first token of the input.
        next();
        while (type() != TokenType.EOF) {
            if (type() == TokenType.ATAIL) {
                parseAtRule(styleSheet);
            } else {
                parseRule(styleSheet);
            }
        }
        // Recycles the final EOF token.
        token.recycle();
    }

    /**
     * Parses a style attribute such as "color: red; width: 10px" into map, which is cleared
     * first. Bad declarations are skipped.
     */
    public static void parse(String value, StringBuilder buffer, Map<String, Object> map) {
        // Cleared even for an empty value, so an empty attribute gives an empty map.
        map.clear();
        if (Environment.isEmpty(value)) return;
        // An inline lexer reads the value as the inside of a block, so no braces are needed.
        CssParser parser = new CssParser(new CssLexer(new StringCharStream(value, null), buffer, true));
        try {
            parser.next();
            while (parser.type() != TokenType.EOF) {
                // Here a '}' has no block to close; recover with inBlock false consumes it so the
                // loop moves on.
                if (parser.type() == TokenType.RBRACKET) {
                    parser.recover("unexpected '}'", false);
                } else {
                    parser.parseDeclaration(map);
                }
            }
        } catch (MessageException | EOFException e) {
            // too many errors: keep what was parsed
        }
    }

    private void parseAtRule(StyleSheet styleSheet) throws EOFException, MessageException {
        next();
        // Only @import is handled; any other at-rule is reported and skipped.
        if (type() != TokenType.KEY || !"import".equals(token.getValueString())) {
            recover("unsupported at-rule", false);
            return;
        }
        next();
        // url(...) and quoted strings come from the lexer as VALUE tokens. A bare word is a KEY
        // and is rejected.
        String link = type() == TokenType.VALUE ? unwrapUrl(token.getValueString()) : null;
        if (Environment.isEmpty(link)) {
            recover("@import needs a link", false);
            return;
        }
        next();
        // A missing ';' is accepted only at the end of the input.
        if (type() == TokenType.SEMICOLON) {
            next();
        } else if (type() != TokenType.EOF) {
            recover("';' expected after @import", false);
            return;
        }
        // Without a listener the import is parsed and then dropped.
        if (listener != null) {
            listener.loadStyle(link, styleSheet);
        }
    }

    private void parseRule(StyleSheet styleSheet) throws EOFException, MessageException {
        // parseSelectors returns with token on the '{'; next() steps into the block.
        List<Selector> selectors = parseSelectors();
        if (selectors == null) return;
        next();
        Map<String, Object> declarations = new LinkedHashMap<>();
        while (type() != TokenType.RBRACKET && type() != TokenType.EOF) {
            parseDeclaration(declarations);
        }
        // Consumes the '}'. At the end of the input next() just returns EOF again.
        next();
        // A rule with no valid declaration adds nothing. Otherwise the same map is added under
        // every selector of the group.
        if (!declarations.isEmpty()) {
            for (Selector selector : selectors) {
                styleSheet.add(selector, declarations);
            }
        }
    }

    /**
     * Reads a selector group up to '{' and returns the rightmost selector of each member, the
     * one that must match the element itself. Returns null at the end of the input or after an
     * error, the rule then being skipped.
     */
    private List<Selector> parseSelectors() throws EOFException, MessageException {
        List<Selector> group = new ArrayList<>();
        Selector first = null;
        boolean child = false, combinator = false;
        while (true) {
            switch (type()) {
                case KEY:
                case DOT:
                case POUND:
                case STAR:
                    // Two simple selectors with no space or '>' between them, as in "a.b", form a
                    // compound selector and drop the rule. hasSpaceBefore refers to token, the
                    // lexer's last token.
                    if (first != null && !combinator && !lexer.hasSpaceBefore()) {
                        recover("compound selectors are not supported", false);
                        return null;
                    }
                    Selector selector = parseSimpleSelector();
                    if (selector == null) return null;
                    if (first == null) {
                        first = selector;
                    } else {
                        // Example: in "ul > li", first is ul and li is attached with child true.
                        // getLast later gives li, which the element must match.
                        first.addCombinator(selector, child);
                    }
                    child = combinator = false;
                    break;
                case END_TAG:
                case COMMA:
                case LBRACKET:
                    // A member may not start with a combinator or comma, or end in one, as in ",
                    // a" or "a > {".
                    if (first == null || combinator) {
                        recover("selector expected", false);
                        return null;
                    }
                    if (type() == TokenType.END_TAG) {
                        // Plain white space is the descendant combinator: combinator stays false
                        // and hasSpaceBefore lets the next selector through.
                        child = combinator = true;
                        next();
                        break;
                    }
                    group.add(first.getLast());
                    if (type() == TokenType.LBRACKET) return group;
                    first = null;
                    next();
                    break;
                case EOF:
                    // The end of the input inside a selector drops the rule without an error.
                    return null;
                default:
                    recover("unexpected " + token + " in selector", false);
                    return null;
            }
        }
    }

    private Selector parseSimpleSelector() throws EOFException, MessageException {
        TokenType type = type();
        if (type == TokenType.STAR || type == TokenType.KEY) {
            Selector selector = type == TokenType.STAR
                    ? new UniversalSelector() : new TypeSelector(token.getValueString());
            next();
            return selector;
        }
        next();
        // The name must touch its '.' or '#': ". a" is rejected.
        if (type() != TokenType.KEY || lexer.hasSpaceBefore()) {
            recover("name expected after " + type, false);
            return null;
        }
        String name = token.getValueString();
        next();
        // ".btn" gives ClassSelector("btn"), and "#top" gives IdSelector("top").
        return type == TokenType.DOT ? new ClassSelector(name) : new IdSelector(name);
    }

    /** Parses "name: value [!important];" into map; on an error skips to the next one. */
    private void parseDeclaration(Map<String, Object> map) throws EOFException, MessageException {
        if (type() == TokenType.SEMICOLON) {
            next();
            return;
        }
        if (type() != TokenType.KEY) {
            recover("property name expected", true);
            return;
        }
        String name = token.getValueString();
        next();
        if (type() != TokenType.COLON) {
            recover("':' expected after " + name, true);
            return;
        }
        next();
        String value = token.getValueString();
        if (type() != TokenType.VALUE || Environment.isEmpty(value)) {
            recover("value expected for " + name, true);
            return;
        }
        next();
        // "!important" is checked and consumed, but the stored value is the same with or without
        // it.
        if (type() == TokenType.EXCLAMATION) {
            next();
            if (type() != TokenType.KEY || !"important".equals(token.getValueString())) {
                recover("'important' expected", true);
                return;
            }
            next();
        }
        // The last declaration before '}' or the end of the input may omit ';'.
        if (type() == TokenType.SEMICOLON) {
            next();
        } else if (type() != TokenType.RBRACKET && type() != TokenType.EOF) {
            recover("';' expected after " + name, true);
            return;
        }
        String key = StyleParser.normalizeKey(name);
        // The earlier value under the normalized key is passed in, so background-* and border-*
        // merge into one entry. The stored name is entry.name, which can differ from name.
        StyleEntry entry = StyleParser.parse(name, value, map.get(key), map);
        map.put(entry.name, entry.value);
    }

    /**
     * Reports an error at the current token and lets the lexer skip the bad input. Inside a
     * block a '}' is kept, as it ends the rule. The end of the input is no error.
     */
    private void recover(String msg, boolean inBlock) throws EOFException, MessageException {
        // No error is reported or counted at the end of the input; callers then see EOF and stop.
        if (type() == TokenType.EOF) return;
        errors.report(msg);
        // At a '}' inside a block the token stays current, so the rule's loop sees the end of the
        // block.
        if (!inBlock || type() != TokenType.RBRACKET) next();
    }

    /** "url(a.png)", "url('a.png')" or a string's text, to the bare link. */
    private static String unwrapUrl(String value) {
        String link = value.trim();
        if (link.startsWith("url(") && link.endsWith(")")) {
            link = link.substring(4, link.length() - 1).trim();
            // Quotes are stripped only when the same quote opens and closes: url('a.png') gives
            // a.png. A quoted string outside url() is already bare from the lexer.
            if (link.length() > 1 && (link.charAt(0) == '"' || link.charAt(0) == '\'')
                    && link.charAt(link.length() - 1) == link.charAt(0)) {
                link = link.substring(1, link.length() - 1);
            }
        }
        return link;
    }

    private TokenType type() {
        return token.getType();
    }

    private void next() {
        // The previous token is recycled before the next one is fetched.
        if (token != null) token.recycle();
        token = lexer.nextToken();
    }
}
