package io.getstream.avatarview;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int avatarViewBorderColor = 0x7f040040;

    public static int avatarViewBorderColorArray = 0x7f040041;

    public static int avatarViewBorderRadius = 0x7f040042;

    public static int avatarViewBorderWidth = 0x7f040043;

    public static int avatarViewErrorPlaceholder = 0x7f040044;

    public static int avatarViewIndicatorBorderColor = 0x7f040045;

    public static int avatarViewIndicatorBorderColorArray = 0x7f040046;

    public static int avatarViewIndicatorBorderSizeCriteria = 0x7f040047;

    public static int avatarViewIndicatorColor = 0x7f040048;

    public static int avatarViewIndicatorDrawable = 0x7f040049;

    public static int avatarViewIndicatorEnabled = 0x7f04004a;

    public static int avatarViewIndicatorPosition = 0x7f04004b;

    public static int avatarViewIndicatorSizeCriteria = 0x7f04004c;

    public static int avatarViewInitials = 0x7f04004d;

    public static int avatarViewInitialsBackgroundColor = 0x7f04004e;

    public static int avatarViewInitialsTextColor = 0x7f04004f;

    public static int avatarViewInitialsTextSize = 0x7f040050;

    public static int avatarViewInitialsTextSizeRatio = 0x7f040051;

    public static int avatarViewInitialsTextStyle = 0x7f040052;

    public static int avatarViewMaxSectionSize = 0x7f040053;

    public static int avatarViewPlaceholder = 0x7f040054;

    public static int avatarViewShape = 0x7f040055;

    public static int avatarViewSupportRtlEnabled = 0x7f040056;
  }

  public static final class id {
    private id() {}

    public static int bold = 0x7f0a006a;

    public static int bottomLeft = 0x7f0a006c;

    public static int bottomRight = 0x7f0a006d;

    public static int circle = 0x7f0a009c;

    public static int four = 0x7f0a0113;

    public static int italic = 0x7f0a014a;

    public static int normal = 0x7f0a01bd;

    public static int one = 0x7f0a01c6;

    public static int rounded_rect = 0x7f0a01fc;

    public static int three = 0x7f0a0280;

    public static int topLeft = 0x7f0a0288;

    public static int topRight = 0x7f0a028a;

    public static int two = 0x7f0a029b;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] AvatarView = {
      0x7f040040, 0x7f040041, 0x7f040042, 0x7f040043, 0x7f040044, 0x7f040045, 0x7f040046, 0x7f040047,
      0x7f040048, 0x7f040049, 0x7f04004a, 0x7f04004b, 0x7f04004c, 0x7f04004d, 0x7f04004e, 0x7f04004f,
      0x7f040050, 0x7f040051, 0x7f040052, 0x7f040053, 0x7f040054, 0x7f040055, 0x7f040056
    };

    public static int AvatarView_avatarViewBorderColor = 0;

    public static int AvatarView_avatarViewBorderColorArray = 1;

    public static int AvatarView_avatarViewBorderRadius = 2;

    public static int AvatarView_avatarViewBorderWidth = 3;

    public static int AvatarView_avatarViewErrorPlaceholder = 4;

    public static int AvatarView_avatarViewIndicatorBorderColor = 5;

    public static int AvatarView_avatarViewIndicatorBorderColorArray = 6;

    public static int AvatarView_avatarViewIndicatorBorderSizeCriteria = 7;

    public static int AvatarView_avatarViewIndicatorColor = 8;

    public static int AvatarView_avatarViewIndicatorDrawable = 9;

    public static int AvatarView_avatarViewIndicatorEnabled = 10;

    public static int AvatarView_avatarViewIndicatorPosition = 11;

    public static int AvatarView_avatarViewIndicatorSizeCriteria = 12;

    public static int AvatarView_avatarViewInitials = 13;

    public static int AvatarView_avatarViewInitialsBackgroundColor = 14;

    public static int AvatarView_avatarViewInitialsTextColor = 15;

    public static int AvatarView_avatarViewInitialsTextSize = 16;

    public static int AvatarView_avatarViewInitialsTextSizeRatio = 17;

    public static int AvatarView_avatarViewInitialsTextStyle = 18;

    public static int AvatarView_avatarViewMaxSectionSize = 19;

    public static int AvatarView_avatarViewPlaceholder = 20;

    public static int AvatarView_avatarViewShape = 21;

    public static int AvatarView_avatarViewSupportRtlEnabled = 22;
  }
}
