/*
 * Static helpers let callers build a form inside a RecyclerView by nesting configuration blocks.
 * setupRecyclerView creates a FormBuilder, runs the caller's block on it and then calls build().
 * Inside that block, each build* helper creates one element (most of them from the integer type
 * passed in) and runs the caller's init block on it. It then hands the element to the builder's
 * addElement and returns that result cast to the element's class. Elements therefore reach the
 * builder in the order the helpers are called, and each one is configured before it is added.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import adapter.FormAdapter;

import elements.ButtonElement;
import elements.CheckboxElement;
import elements.ContainerElement;
import elements.DividerElement;
import elements.FormElementModel;
import elements.GroupElement;
import elements.HeaderElement;
import elements.ImageElement;
import elements.InputElement;
import elements.LabelElement;
import elements.LinkElement;
import elements.PickerElement;
import elements.RadioElement;
import elements.RowElement;
import elements.SliderElement;
import elements.SpacerElement;
import elements.SpinnerElement;
import elements.SwitchElement;
import elements.TableElement;
import elements.TabsElement;
import elements.TagElement;
import elements.TextElement;
import elements.ToggleElement;
import elements.VideoElement;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state: every member is a static helper, and being abstract the class cannot be
 * instantiated directly.
 */
public abstract class AdapterDslKt {
  /**
   * Each type-taking builder follows this pattern. Both the receiver builder and the init block
   * must be non-null, the element is constructed from type, configured by init, then registered.
   * type is passed to the element constructor unchecked, so any range rules belong to the element
   * class.
   */
  public static final ContainerElement buildContainer(
      FormBuilder $this$buildContainer,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildContainer, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    ContainerElement element = new ContainerElement(type);
    // Configuring before registration means addElement receives an element whose properties the
    // caller's block has already set. If init throws, addElement is never reached, so the builder
    // does not receive the half-configured element.
    init.invoke(element);
    // The value returned by addElement, not the local element, is what the caller gets back, cast
    // to ContainerElement.
    return (ContainerElement) $this$buildContainer.addElement(element);
  }

  public static final SpacerElement buildSpacer(
      FormBuilder $this$buildSpacer,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildSpacer, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    SpacerElement element = new SpacerElement(type);
    init.invoke(element);
    return (SpacerElement) $this$buildSpacer.addElement(element);
  }

  public static final ButtonElement buildButton(
      FormBuilder $this$buildButton,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildButton, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    ButtonElement element = new ButtonElement(type);
    init.invoke(element);
    return (ButtonElement) $this$buildButton.addElement(element);
  }

  public static final CheckboxElement buildCheckbox(
      FormBuilder $this$buildCheckbox,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildCheckbox, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    CheckboxElement element = new CheckboxElement(type);
    init.invoke(element);
    return (CheckboxElement) $this$buildCheckbox.addElement(element);
  }

  public static final TextElement buildText(
      FormBuilder $this$buildText,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildText, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    TextElement element = new TextElement(type);
    init.invoke(element);
    return (TextElement) $this$buildText.addElement(element);
  }

  public static final RowElement buildRow(
      FormBuilder $this$buildRow,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildRow, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    RowElement element = new RowElement(type);
    init.invoke(element);
    return (RowElement) $this$buildRow.addElement(element);
  }

  public static final HeaderElement buildHeader(
      FormBuilder $this$buildHeader,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildHeader, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    HeaderElement element = new HeaderElement(type);
    init.invoke(element);
    return (HeaderElement) $this$buildHeader.addElement(element);
  }

  public static final DividerElement buildDivider(
      FormBuilder $this$buildDivider,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildDivider, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    DividerElement element = new DividerElement(type);
    init.invoke(element);
    return (DividerElement) $this$buildDivider.addElement(element);
  }

  /**
   * Entry point for a whole form. Only recyclerView and init are null-checked, so adapter and
   * config may be null, which is what the defaults variant supplies. The builder is returned after
   * build() so the caller keeps a handle on it.
   */
  public static final FormBuilder setupRecyclerView(
      RecyclerView recyclerView,
      FormAdapter adapter,
      boolean fixedSize,
      BuilderConfig config,
      Function1 init
  ) {
    // These checks fire before the builder is created, so a null recyclerView or init fails
    // without constructing anything or invoking the block.
    Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
    Intrinsics.checkNotNullParameter(init, "init");
    // FormBuilder takes the adapter first and the RecyclerView second, the reverse of this
    // method's parameter order.
    FormBuilder builder = new FormBuilder(adapter, recyclerView, fixedSize, config);
    init.invoke(builder);
    // build() runs once, after the init block has finished adding elements, so everything the
    // block added is already present.
    builder.build();
    return builder;
  }

  // Set bits in n mark the arguments that take their default values.
  public static FormBuilder setupRecyclerView$default(
      RecyclerView recyclerView,
      FormAdapter adapter,
      boolean fixedSize,
      BuilderConfig config,
      Function1 init,
      int n,
      Object object
  ) {
    // Example: n = 6 sets bits 2 and 4, so the adapter becomes null and fixedSize true while
    // config stays as passed. n = 14 (2 | 4 | 8) also nulls config. Bits 1 and 16 are not tested,
    // so recyclerView and init are always taken as passed.
    return setupRecyclerView(recyclerView, (n & 2) != 0 ? null : adapter, (n & 4) != 0 ? true : fixedSize, (n & 8) != 0 ? null : config, init);
  }

  /**
   * Unlike the other builders this takes no type argument. The group is created with a fixed
   * constructor call and otherwise goes through the same configure-then-add sequence.
   */
  public static final GroupElement buildGroup(
      FormBuilder $this$buildGroup,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildGroup, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    GroupElement element = new GroupElement(null, 1, null);
    init.invoke(element);
    return (GroupElement) $this$buildGroup.addElement(element);
  }

  public static final ImageElement buildImage(
      FormBuilder $this$buildImage,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildImage, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    ImageElement element = new ImageElement(type);
    init.invoke(element);
    return (ImageElement) $this$buildImage.addElement(element);
  }

  public static final InputElement buildInput(
      FormBuilder $this$buildInput,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildInput, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    InputElement element = new InputElement(type);
    init.invoke(element);
    return (InputElement) $this$buildInput.addElement(element);
  }

  public static final LabelElement buildLabel(
      FormBuilder $this$buildLabel,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildLabel, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    LabelElement element = new LabelElement(type);
    init.invoke(element);
    return (LabelElement) $this$buildLabel.addElement(element);
  }

  public static final PickerElement buildPicker(
      FormBuilder $this$buildPicker,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildPicker, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    PickerElement element = new PickerElement(type);
    init.invoke(element);
    return (PickerElement) $this$buildPicker.addElement(element);
  }

  public static final SwitchElement buildSwitch(
      FormBuilder $this$buildSwitch,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildSwitch, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    SwitchElement element = new SwitchElement(type);
    init.invoke(element);
    return (SwitchElement) $this$buildSwitch.addElement(element);
  }

  public static final SliderElement buildSlider(
      FormBuilder $this$buildSlider,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildSlider, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    SliderElement element = new SliderElement(type);
    init.invoke(element);
    return (SliderElement) $this$buildSlider.addElement(element);
  }

  public static final SpinnerElement buildSpinner(
      FormBuilder $this$buildSpinner,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildSpinner, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    SpinnerElement element = new SpinnerElement(type);
    init.invoke(element);
    return (SpinnerElement) $this$buildSpinner.addElement(element);
  }

  public static final ToggleElement buildToggle(
      FormBuilder $this$buildToggle,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildToggle, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    ToggleElement element = new ToggleElement(type);
    init.invoke(element);
    return (ToggleElement) $this$buildToggle.addElement(element);
  }

  public static final TagElement buildTag(
      FormBuilder $this$buildTag,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildTag, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    TagElement element = new TagElement(type);
    init.invoke(element);
    return (TagElement) $this$buildTag.addElement(element);
  }

  public static final TableElement buildTable(
      FormBuilder $this$buildTable,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildTable, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    TableElement element = new TableElement(type);
    init.invoke(element);
    return (TableElement) $this$buildTable.addElement(element);
  }

  public static final TabsElement buildTabs(
      FormBuilder $this$buildTabs,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildTabs, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    TabsElement element = new TabsElement(type);
    init.invoke(element);
    return (TabsElement) $this$buildTabs.addElement(element);
  }

  /**
   * Creates the base FormElementModel rather than a dedicated subclass, so the init block receives
   * and configures a plain model.
   */
  public static final FormElementModel buildBadge(
      FormBuilder $this$buildBadge,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildBadge, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    FormElementModel element = new FormElementModel(type);
    init.invoke(element);
    return (FormElementModel) $this$buildBadge.addElement(element);
  }

  public static final LinkElement buildLink(
      FormBuilder $this$buildLink,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildLink, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    LinkElement element = new LinkElement(type);
    init.invoke(element);
    return (LinkElement) $this$buildLink.addElement(element);
  }

  public static final RadioElement buildRadio(
      FormBuilder $this$buildRadio,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildRadio, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    RadioElement element = new RadioElement(type);
    init.invoke(element);
    return (RadioElement) $this$buildRadio.addElement(element);
  }

  /**
   * Last of the builders. A new element kind repeats the same shape: check arguments, construct
   * with type, run init, then add and cast.
   */
  public static final VideoElement buildVideo(
      FormBuilder $this$buildVideo,
      int type,
      Function1 init
  ) {
    Intrinsics.checkNotNullParameter($this$buildVideo, "<this>");
    Intrinsics.checkNotNullParameter(init, "init");
    VideoElement element = new VideoElement(type);
    init.invoke(element);
    return (VideoElement) $this$buildVideo.addElement(element);
  }
}
